/*
 * Holds one CrawlDeployRule per key in the cache client's key-value store under the DMC kind, with
 * keys passed through toKey.
 */
package app.crawler;

/**
 * Catalog meta rule collection
 */
public final class DmcTable extends BaseServiceAccessor {
    public DmcTable(AppContext context) {
        super(context.getCacheClient());
    }

    /**
     * A stored value of another type makes this cast throw ClassCastException.
     */
    public CrawlDeployRule getItem(String key) {
        return (CrawlDeployRule) getKeyValueStore().get(toKey(key));
    }

    public void putItem(String key, CrawlDeployRule item) {
        getKeyValueStore().put(toKey(key), item);
    }

    /**
     * Checks the key with keyExists, not contains.
     */
    public boolean hasItem(String key) {
        return getKeyValueStore().keyExists(toKey(key));
    }

    @Override
    public String getStoreType() {
        return CacheKind.DMC.name();
    }
}
