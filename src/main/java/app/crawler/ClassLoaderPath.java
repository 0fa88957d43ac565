package app.crawler;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * A class path that reads class files through a class loader, held weakly; close() lets it go.
 */
public class ClassLoaderPath implements ClassPath {

    /**
     * The loader is held weakly so this path does not keep it alive. Once it is collected or
     * close() runs, openStream and getResourceUrl return null.
     */
    private WeakReference loaderRef;

    public ClassLoaderPath(ClassLoader loader) {
        loaderRef = new WeakReference(loader);
    }

    private ClassLoader loader() {
        return loaderRef == null ? null : (ClassLoader) loaderRef.get();
    }

    public InputStream openStream(String className) {
        ClassLoader cl = loader();
        // A dotted name maps to a resource path, e.g. "a.b.C" becomes "a/b/C.class".
        return cl == null ? null : cl.getResourceAsStream(className.replace('.', '/') + ".class");
    }

    public URL getResourceUrl(String className) {
        ClassLoader cl = loader();
        return cl == null ? null : cl.getResource(className.replace('.', '/') + ".class");
    }

    public void close() {
        loaderRef = null;
    }

    @Override
    public String toString() {
        return String.valueOf(loader());
    }
}
