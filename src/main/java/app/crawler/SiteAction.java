package app.crawler;

/**
 * Starts a site's crawl and answers with the message to show (implemented by SiteCrawlHandler).
 */
public interface SiteAction {

	/**
	 * siteId selects the site to crawl, and the returned text is meant for display.
	 */
	String startCrawling(Long siteId);
}
