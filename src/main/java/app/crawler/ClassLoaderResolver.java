package app.crawler;

/**
 * Supplies a DelegatingClassLoader, with or without a given parent loader.
 */
public interface ClassLoaderResolver {
    public DelegatingClassLoader loadClass(ClassLoader parent, TypePool types,
            ReloadManager reloadManager);
    public DelegatingClassLoader loadClassByName(TypePool types,
            ReloadManager reloadManager);
}
