package app.crawler;

/**
 * Supplies a ScopedTypePool, with or without a given parent loader.
 */
public interface ScopedTypePoolFactory {
    /**
     * parent is used as the pool's delegate loader; types becomes its parent TypePool.
     */
    public ScopedTypePool createPool(ClassLoader parent, TypePool types,
            ReloadManager reloadManager);
    public ScopedTypePool createPool(TypePool types,
            ReloadManager reloadManager);
}
