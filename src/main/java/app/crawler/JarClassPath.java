/*
 * Class path entry backed by one jar file. A class name maps to an entry path by turning dots into
 * slashes and adding .class. openStream returns that entry's contents, and getResourceUrl returns
 * a jar URL built on the jar's canonical file URL; both return null when the entry is absent.
 * close nulls the jar field, so lookups after close throw NullPointerException.
 */
package app.crawler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import lombok.SneakyThrows;

final class JarClassPath implements ClassPath {

    JarFile jarFile;
    String baseUrl;

    JarClassPath(String jar) throws TypeNotFoundException {
        try {
            jarFile = new JarFile(jar);
            // Any failure opening the jar or resolving its canonical path becomes a
            // TypeNotFoundException carrying the given path.
            baseUrl = new File(jar).getCanonicalFile().toURI().toURL().toString();
        } catch (IOException e) {
            throw new TypeNotFoundException(jar);
        }
    }

    /**
     * SneakyThrows lets the checked TypeNotFoundException escape although the method declares no
     * exception.
     */
    @Override
    @SneakyThrows
    public InputStream openStream(String className){
        try {
            String entryName = className.replace('.', '/') + ".class";
            JarEntry entry = jarFile.getJarEntry(entryName);
            if(entry == null)
                return null;

            return jarFile.getInputStream(entry);
        }
        catch (IOException e) {
            throw new TypeNotFoundException("broken jar file?: " + jarFile.getName());
        }
    }

    @Override
    public URL getResourceUrl(String className) {
        String name = className.replace('.', '/') + ".class";
        if(jarFile.getJarEntry(name) != null) {
            try {
                // For example, pkg.Util in /lib/x.jar becomes jar:file:/lib/x.jar!/pkg/Util.class.
                return new URL("jar:" + baseUrl + "!/" + name);
            }
            catch (MalformedURLException e) {
                return null;
            }
        }
        else
            return null;
    }

    @Override
    public void close() {
        try {
            jarFile.close();
            // If close throws, the exception is swallowed and the field stays set.
            jarFile = null;
        }
        catch (IOException e) {}
    }

    @Override
    public String toString() {
        return jarFile == null ? "<null>" : jarFile.toString();
    }
}
