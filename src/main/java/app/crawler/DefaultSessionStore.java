package app.crawler;

/**
 * The session store CachedStoreProvider shares for every identity.
 */
public class DefaultSessionStore implements SessionStore {

    public DefaultSessionStore(AppContext context) {
    }
}
