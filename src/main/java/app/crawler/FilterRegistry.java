package app.crawler;

import com.soso.crawler.bean.SearchItem;

/**
 * Process-wide holder of one date filter and one math expression filter.
 */
public class FilterRegistry {

	/**
	 * Set once in the constructor and never replaced, so every caller gets the same two filter
	 * objects.
	 */
	private Collector<SearchItem> dateFilter;
	private Collector<SearchItem> mathFilter;
	private static volatile FilterRegistry instance;

	/**
	 * Private, so getInstance is the only way to build one.
	 */
	private FilterRegistry(AppContext services) {
		this.mathFilter = new MathExpressionFilter(services);
		this.dateFilter = new DateCompareFilter();
	}

	public static FilterRegistry getInstance(AppContext services) {
		// Double-checked locking on a volatile field; services is used only by the first call that
		// creates the instance, later arguments are ignored.
		if (instance == null) {
			synchronized (FilterRegistry.class) {
				if (instance == null) {
					instance = new FilterRegistry(services);
				}
			}
		}
		return instance;
	}

	public Collector<SearchItem> getDateFilter() {
		return dateFilter;
	}

	public Collector<SearchItem> getMathFilter() {
		return mathFilter;
	}
}
