package app.crawler;

/**
 * The Pool of the context: the resource counters (getStore) and the URL crawl queue (getUrlQueue).
 */
public class ResourcePool implements Pool {

	private final DataAccess store;

	private final UrlQueue urlQueue;

	/**
	 * Both parts are built once per pool from the same context and are never replaced.
	 */
	public ResourcePool(AppContext context) {
		this.store = new CounterStore(context);
		this.urlQueue = new CrawlUrlQueue(context);
	}

	public DataAccess getStore() {
		return store;
	}

	public UrlQueue getUrlQueue() {
		return urlQueue;
	}
}
