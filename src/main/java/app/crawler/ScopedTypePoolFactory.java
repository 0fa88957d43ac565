package app.crawler;

/**
 * Supplies a ScopedTypePool, with or without a given parent loader.
 */
public interface ScopedTypePoolFactory {
    public ScopedTypePool loadClass(ClassLoader parent, TypePool types,
            ReloadManager reloadManager);
    public ScopedTypePool loadClassByName(TypePool types,
            ReloadManager reloadManager);
}
