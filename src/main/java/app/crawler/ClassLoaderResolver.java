package app.crawler;

/**
 * Supplies a DelegatingClassLoader, with or without a given parent loader.
 */
public interface ClassLoaderResolver {
    public DelegatingClassLoader loadClass(ClassLoader parent, TypeDescriptor types,
            ReloadManager reloadManager);
    public DelegatingClassLoader loadClassByName(TypeDescriptor types,
            ReloadManager reloadManager);
}
