package app.crawler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * Loads the classes and resources of a jar held in memory (an uploaded plug-in) before it is
 * stored; resource names may start with "/".
 */
public class JarClassLoader extends ClassLoader {

    private final Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();

    public JarClassLoader(byte[] jar, ClassLoader parent) throws IOException {
        super(parent);
        JarInputStream in = new JarInputStream(new ByteArrayInputStream(jar));
        try {
            // One buffer is reused for every entry, and the map keeps a separate array per entry.
            byte[] buffer = new byte[8192];
            for (JarEntry entry = in.getNextJarEntry(); entry != null; entry = in.getNextJarEntry()) {
                // Directories carry no bytes and are not stored.
                if (entry.isDirectory()) {
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // JarInputStream.read returns -1 at the end of the current entry, so each entry's
                // bytes are collected separately.
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                // A duplicate name keeps the bytes of the later entry.
                entries.put(entry.getName(), out.toByteArray());
            }
        } finally {
            in.close();
        }
    }

    /** The names of the classes in the jar, e.g. "com.example.MyPlugin". */
    public List<String> listClassNames() {
        List<String> names = new ArrayList<String>();
        for (String name : entries.keySet()) {
            if (name.endsWith(".class")) {
                // Strips the 6-character ".class" suffix, so "com/example/A.class" becomes
                // "com.example.A".
                names.add(name.substring(0, name.length() - 6).replace('/', '.'));
            }
        }
        return names;
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        // Reached only after the parent has failed to find the class, per ClassLoader delegation.
        byte[] bytes = entries.get(name.replace('.', '/') + ".class");
        if (bytes == null) {
            throw new ClassNotFoundException(name);
        }
        return defineClass(name, bytes, 0, bytes.length);
    }

    /** A resource of the jar itself, or null: the parent's resources (this program's) are not the plug-in's. */
    @Override
    public InputStream getResourceAsStream(String name) {
        // A leading slash is dropped, so "/config.xml" and "config.xml" find the same entry.
        byte[] bytes = entries.get(name.startsWith("/") ? name.substring(1) : name);
        return bytes != null ? new ByteArrayInputStream(bytes) : null;
    }
}
