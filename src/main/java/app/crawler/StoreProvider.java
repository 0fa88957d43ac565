package app.crawler;

/**
 * Hands out the session store for an identity (implemented by CachedStoreProvider).
 */
public interface StoreProvider {

    SessionStore getStore(String identity);

    void putStore(SessionStore store, String identity);

    /**
     * Removal goes by site id, while lookups go by identity string.
     */
    void removeStore(Long siteId);
}
