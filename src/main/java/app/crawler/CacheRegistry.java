package app.crawler;

import com.soso.crawler.bean.SearchItem;

/**
 * Process-wide holder of one memory cache and one persistent cache.
 */
public class CacheRegistry {

	private Collector<SearchItem> memoryCache;
	private Collector<SearchItem> persistentCache;
	private static volatile CacheRegistry instance;

	private CacheRegistry(AppContext services) {
		this.persistentCache = new DataStoreCache(services);
		this.memoryCache = new MemoryCache();
	}

	public static CacheRegistry getInstance(AppContext services) {
		// Double-checked locking on a volatile field; services is used only by the first call that
		// creates the instance, later arguments are ignored.
		if (instance == null) {
			synchronized (CacheRegistry.class) {
				if (instance == null) {
					instance = new CacheRegistry(services);
				}
			}
		}
		return instance;
	}

	public Collector<SearchItem> getMemoryCache() {
		return memoryCache;
	}

	public Collector<SearchItem> getPersistentCache() {
		return persistentCache;
	}
}
