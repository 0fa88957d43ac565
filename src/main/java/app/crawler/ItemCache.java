package app.crawler;

/**
 * The items the crawl is spread over and the ItemSelector that picks the next one (Listener
 * installs it from system.property.pool.lbs). One per application.
 */
public class ItemCache {

	private static ItemCache instance;

	private volatile ItemSelector filter;

	private ItemCache() {
	}

	public static synchronized ItemCache getInstance(AppContext context) {
		if (instance == null) {
			instance = new ItemCache();
		}
		return instance;
	}

	public void setFilter(ItemSelector filter) {
		this.filter = filter;
	}
}
