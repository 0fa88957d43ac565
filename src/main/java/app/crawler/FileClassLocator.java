/*
 * Maps dotted class names to .class files under one base directory, either opening them as streams
 * or turning them into file URLs. Both lookups build the same path and return null instead of
 * throwing when the file cannot be reached.
 */
package app.crawler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

final class FileClassLocator implements ClassPath {
	
    String basePath;
    
    FileClassLocator(String base) {
        this.basePath = base;
    }

    @Override
    public void close() {
    }

    @Override
    public InputStream openStream(String resName) {
        try {
        	char sep = File.separatorChar;
        	resName = resName.replace('.', sep);
        	// For example, base /x and name a.b.C give /x/a/b/C.class where the separator is a
        	// slash.
        	resName = basePath + sep + resName + ".class";
            return new FileInputStream(resName.toString());
        } catch (FileNotFoundException e) {
            return null;
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public URL getResourceUrl(String resName) {
    	char sep = File.separatorChar;
    	resName = resName.replace('.', sep);
    	resName = basePath + sep + resName + ".class";
        File f = new File(resName);
        if (f.exists()) {
            try {
                // The canonical form resolves links and relative segments; a conversion failure
                // yields null, just as a missing file does.
                return f.getCanonicalFile().toURI().toURL();
            } catch (MalformedURLException e) {
                return null;
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }
    
    @Override
    public String toString() {
        return basePath;
    }
}
