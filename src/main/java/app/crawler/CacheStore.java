/*
 * Wraps the application context's cache client as a key-value store, passing every string key
 * through toKey before get, contains, put or remove.
 */
package app.crawler;

public final class CacheStore extends BaseServiceAccessor {

	public CacheStore(AppContext appContext) {
		super(appContext.getCacheClient());
	}

	public CacheEntry getEntry(String key) {
		// The stored value is cast to CacheEntry, so a value of another type under the same key
		// throws ClassCastException here.
		return (CacheEntry) this.getKeyValueStore().get( this.toKey(key));
	}

	public boolean hasEntry(String key) {
		return this.getKeyValueStore().contains( this.toKey(key));
	}

	public void putEntry(String key, CacheEntry hitCache) {
		this.getKeyValueStore().put( this.toKey(key), hitCache);
	}

	public void removeEntry(String key) {
		this.getKeyValueStore().remove( this.toKey(key));
	}

	@Override
	public String getStoreType() {
		// Reports the store type as the name of the CAC constant.
		return CacheKind.CAC.name();
	}

}
