package app.crawler;

/** The cache for crawling state. */
public final class CrawlerCache extends BaseServiceAccessor {
  /**
	 * @param ctx the application context
	 */
	public CrawlerCache(AppContext ctx) {
		// All reads and writes go through the application's cache store.
		super(ctx.getCacheClient());
  }

	/**
	 * Fetch the value of the key from the state store.
	 * @param key The state key.
	 * @return Value of key in state store if it exists.
	 */
  public SessionState getValue(String key) {
    // The cast fails at run time if something other than a SessionState is stored under the key.
    return (SessionState)getKeyValueStore().get(toKey(key));
  }

	/**
	 * Insert the key-value pair into the state store.
	 * @param key Key name.
	 * @param value Key value.
	 */
  public void putValue(String key, SessionState value) {
   // Keys pass through toKey on every call, so get, put, has and remove all agree on the stored
   // key for the same name.
   getKeyValueStore().put(toKey(key), value);
  }

	/**
	 * The key exists.
	 * @param key Key name.
	 * @return True if key exists in the state store.
	 */
  public boolean hasValue(String key) {
    return getKeyValueStore().contains(toKey(key));
  }

	/**
	 * Remove the key from the state store.
	 * @param key Key name.
	 */
  public void removeValue(String key) {
    getKeyValueStore().remove(toKey(key));
  }

  /* (non-Javadoc)
	 * @see app.crawler.BaseServiceAccessor#getStoreType()
	 */
	@Override
	public String getStoreType() {
    // Identifies this accessor as the HRC cache kind.
    return CacheKind.HRC.name();
  }

}
