package app.crawler;

import java.util.Map;

/**
 * The cache entries by title, and the statistic counters by type and key: updateStatus and
 * updateStatusDetail add an amount to a counter, countEntries reads one.
 */
public abstract interface CacheManager {
	
	public abstract Map<String,CacheEntry> getEntries();

	public abstract void addEntry(CacheEntry entry);

	public abstract void updateStatus(int amount, String type);

	public abstract void updateStatusDetail(int amount, String type,
			String key);

	public abstract void removeByKey(String key);

	public abstract void clearAll();

	public abstract void removeEntry(String type, String key);

	/**
	 * Returns Integer, so an implementation may give null instead of a count.
	 */
	public abstract Integer countEntries(String type,
			String key);

	public abstract Integer findIndex(String type, String key);
}
