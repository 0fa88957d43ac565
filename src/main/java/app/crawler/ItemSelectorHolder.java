package app.crawler;

/**
 * Holds the ItemSelector that picks the next of the items the crawl is spread over (Listener
 * installs it from system.property.pool.lbs). One per application.
 */
public class ItemSelectorHolder {

	private static ItemSelectorHolder instance;

	private volatile ItemSelector filter;

	private ItemSelectorHolder() {
	}

	public static synchronized ItemSelectorHolder getInstance(AppContext context) {
		if (instance == null) {
			instance = new ItemSelectorHolder();
		}
		return instance;
	}

	public void setFilter(ItemSelector filter) {
		this.filter = filter;
	}
}
