package app.crawler;

import java.util.Map;

/**
 * Cache of entries by string key, with updates to status and detail by int index.
 */
public abstract interface CacheManager {
	
	public abstract Map<String,CacheEntry> getEntries();

	public abstract void addEntry(CacheEntry paramCacheEntry);

	public abstract void updateStatus(int paramInt, String paramString);

	public abstract void updateStatusDetail(int paramInt, String paramString1,
			String paramString2);

	public abstract void removeByKey(String paramString);

	public abstract void clearAll();

	public abstract void removeEntry(String paramString1, String paramString2);

	/**
	 * Returns Integer, so an implementation may give null instead of a count.
	 */
	public abstract Integer countEntries(String paramString1,
			String paramString2);

	public abstract Integer findIndex(String paramString1, String paramString2);
}
