/*
 * Mutable bean holding a cache snapshot for one site: a modification timestamp, the site id, and a
 * two-level index keyed first by string and then by long. The getter returns the stored map
 * itself, so callers share and can mutate it.
 */
package app.crawler;

import java.util.Map;

public class CacheState {

	private long lastModified;
	
	private Long siteId;
	
	private Map<String, Map<Long, Long>> cacheIndex;

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public Map<String, Map<Long, Long>> getCacheIndex() {
		return cacheIndex;
	}

	public void setCacheIndex(Map<String, Map<Long, Long>> cacheIndex) {
		this.cacheIndex = cacheIndex;
	}
	
}
