package app.crawler;

/**
 * Hands out one shared session store whatever the identity, so putStore and removeStore have
 * nothing to do.
 * reset replaces it with a new one.
 */
public class CachedStoreProvider implements StoreProvider {
	
    private final AppContext context;

    private SessionStore store;

    public CachedStoreProvider(AppContext context){
    	this.context = context;
    	this.store = new DefaultSessionStore(context);
    }

    public void reset() {
        this.store = new DefaultSessionStore(context);
    }
    
    @Override
    public SessionStore getStore(String identity){
        return this.store;
    }

    @Override
    public void putStore(SessionStore store, String identity){
    }

    @Override
    public void removeStore(Long siteId){
    }
}
