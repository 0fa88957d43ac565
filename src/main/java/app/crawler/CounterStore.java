package app.crawler;

/**
 * The DataAccess of the Pool: sets the count of a resource, kept by the cache manager's counters
 * per resource type and key (CrawlUrlCleaner resets a site's CRAWL_URL count to 0 through it;
 * CrawlUrlService.deleteCrawlUrls lowers the same counter with updateStatusDetail).
 */
public class CounterStore implements DataAccess {

	private final AppContext context;

	public CounterStore(AppContext context) {
		this.context = context;
	}

	/**
	 * Synchronized so the count read and the update from one call do not interleave with another
	 * call on this store.
	 */
	public synchronized void deleteRecord(Long id, String className, String resourceType, String key, int count) {
		CacheManager counters = context.getCache();
		// Passes the difference between the target and the current count, so the counter ends at
		// count. For example, count 0 with 5 entries passes -5.
		counters.updateStatusDetail(count - counters.countEntries(resourceType, key), resourceType, key);
	}
}
