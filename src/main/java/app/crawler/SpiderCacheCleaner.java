package app.crawler;

/**
 * Clears the cache of one spider: every store's entry kept under the spider's URL (the key
 * "&lt;kind&gt;&gt;spiderUrl" of each CacheKind, as BaseServiceAccessor.toKey builds it).
 */
public class SpiderCacheCleaner {

	private final CacheClient cache;

	private final String spiderUrl;

	public SpiderCacheCleaner(CacheClient cache, String spiderUrl) {
		this.cache = cache;
		this.spiderUrl = spiderUrl;
	}

	public void clean() {
		for (CacheKind kind : CacheKind.values()) {
			// The key must match BaseServiceAccessor.toKey, or the entry stays in the cache. Every
			// CacheKind is cleared.
			cache.delete(kind.name() + ">" + spiderUrl);
		}
	}
}
