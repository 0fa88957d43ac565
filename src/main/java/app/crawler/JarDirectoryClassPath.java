package app.crawler;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.URL;

/**
 * Looks up resources in the jar and zip files found in a directory.
 */
final class JarDirectoryClassPath implements ClassPath {
    /**
     * Stays null when the directory cannot be listed, so every lookup yields null and close does
     * nothing.
     */
    JarClassPath[] jars;

    JarDirectoryClassPath(String dirName) throws TypeNotFoundException {
        File[] files = new File(dirName).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Matching ignores case, so "LIB.JAR" is picked up as well.
                name = name.toLowerCase();
                return name.endsWith(".jar") || name.endsWith(".zip");
            }
        });

        if (files != null) {
            jars = new JarClassPath[files.length];
            for (int i = 0; i < files.length; i++) {
                // One bad archive makes the whole constructor fail with TypeNotFoundException.
                jars[i] = new JarClassPath(files[i].getPath());
            }
        }
    }

    @Override
    public InputStream openStream(String classname) {
        if (jars != null) {
            // The first jar holding the name wins; the search order is whatever order listFiles
            // gives, which is not guaranteed.
            for (int i = 0; i < jars.length; i++) {
                InputStream is = jars[i].openStream(classname);
                if (is != null) {
                    return is;
                }
            }
        }
        return null;
    }

    @Override
    public URL getResourceUrl(String rname) {
        if (jars != null) {
            for (int i = 0; i < jars.length; i++) {
                URL url = jars[i].getResourceUrl(rname);
                if (url != null)
                    return url;
            }
        }
        return null;
    }

    @Override
    public void close() {
        if (jars != null) {
            for (int i = 0; i < jars.length; i++) {
                jars[i].close();
            }
        }
    }
}
