/*
 * Exposes reset operations for one site's cache and for whole, crawl, schedule, URL and site
 * caches. As written, each reset method returns a fixed value (true or 0L) without reading its
 * arguments or the stored context, and getContext hands back the AppContext given to the
 * constructor.
 */
package app.crawler;

import java.io.Serializable;

public class CacheResetService extends BaseApi implements Serializable {
	private static final long serialVersionUID = 1251916006091532432L;

	private AppContext context;
	
	public CacheResetService(AppContext context) {
		this.context = context;
	}

	public Boolean resetSiteCache(Long siteId, Long crawlTaskGroupId) {
		return true;
	}
	
	public Long resetCache() {
		return 0L;
	}
	
	public Long resetCrawlCache() {
		return 0L;
	}
	
	public Long resetCrawlScheduleCache() {
		return 0L;
	}
	
	public Long resetCrawlUrlCache() {
		return 0L;
	}
	
	public Long resetSiteCache() {
		return 0L;
	}

	@Override
	protected AppContext getContext() {
		return context;
	} 
}
