/*
 * Finds where a class's package lives on its class loader's resource path and passes the fully
 * qualified name of each top-level class there to a ClassNameVisitor. scanPackage first asks the
 * loader for the package directory and falls back to the class's own .class file. It URL-decodes
 * the path, for example turning %20 back into a space. Then it picks scanJar for a jar: URL and
 * scanDirectory for anything else. Class files with '$' in their name are skipped, so nested and
 * anonymous classes are never reported.
 */
package app.crawler;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Class scanner supports picking up all the top-level classes that are located inside a package.
 */
public class ClassScanner {

	public static void scanPackage(final Class<?> aclass, final ClassNameVisitor visitor) {
		final String pack = aclass.getPackage().getName();
		String path = pack.replace('.', '/');
		
		// The lookup uses the class loader of the given class, so only packages visible to that
		// loader can be found.
		URL url = aclass.getClassLoader().getResource(path);
		if (url == null) {
			path = aclass.getName().replace(".", "/") + ".class";
			url = aclass.getClassLoader().getResource(path);
		}
		
        if (url == null) {
            throw new RuntimeException("Unexpected problem: No resource for " + path);
        }

        String location = url.getPath();
        try {
			location = URLDecoder.decode(location, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If decoding fails, the stack trace is printed and the raw, still-encoded path is
			// used.
			e.printStackTrace();
		}
        if (url.toString().startsWith("jar:")) {
            scanJar(location, pack, visitor);
        } else {
            scanDirectory(new File(location), pack, visitor);
        }
    }

    private static void scanDirectory(final File directory, final String pack, final ClassNameVisitor visitor) {
        final String[] files = directory.list();
        // Only the immediate entries of the directory are listed; subdirectories are not followed.
        for (int i = 0; i < files.length; i++) {
            final String filename = files[i];
            if (filename.endsWith(".class") && filename.indexOf('$') == -1) {
                // Removes the six characters of ".class", so "Foo.class" in package app.crawler is
                // reported as "app.crawler.Foo".
                visitor.visit(pack + '.' + filename.substring(0, filename.length() - 6));
            }
        }
    }
    
    
    private static void scanJar(final String filename, final String pack, final ClassNameVisitor visitor) {
        final String filter = pack.replace('.', '/');
        // Cuts a jar URL path down to the file, so "file:/lib/a.jar!/app/crawler" becomes
        // "/lib/a.jar".
        final String file = filename.replaceFirst("\\.jar!.*", ".jar").replaceFirst("file:", "");

        JarFile jar = null;
        try {
            jar = new JarFile(file);
        } catch (final IOException e) {
            throw new RuntimeException("Unexpected IOException reading JAR File '" + file + "'", e);
        }

        final Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            final JarEntry entry = entries.nextElement();
            final String entryname = entry.getName();
            // Only the name prefix is checked, so classes in subpackages also match;
            // "app/crawler/util/Foo.class" yields "app.crawler.util.Foo".
            if (entryname.endsWith(".class") && entryname.startsWith(filter)) {
                if (entryname.indexOf('$') != -1) {
                    continue;
                }
                // Either separator becomes a dot, and every ".class" in the name is removed.
                final String classname = entryname.replace('/', '.').replace('\\', '.').replace(".class", "");
                visitor.visit(classname);
            }
        }

        try {
            jar.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    public static interface ClassNameVisitor {

        public void visit(String className);
    }

}
