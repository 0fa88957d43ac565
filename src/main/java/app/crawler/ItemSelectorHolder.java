package app.crawler;

/**
 * Holds the ItemSelector that picks the next of the items the crawl is spread over (Listener
 * installs it from system.property.pool.lbs). One per application.
 */
public class ItemSelectorHolder {

	private static ItemSelectorHolder instance;

	/**
	 * volatile, so a selector set by one thread is seen by the others.
	 */
	private volatile ItemSelector selector;

	private ItemSelectorHolder() {
	}

	/**
	 * The context is not used, and every caller gets the same holder.
	 */
	public static synchronized ItemSelectorHolder getInstance(AppContext context) {
		if (instance == null) {
			instance = new ItemSelectorHolder();
		}
		return instance;
	}

	public void setSelector(ItemSelector selector) {
		this.selector = selector;
	}
}
