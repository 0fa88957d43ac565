package app.crawler;

/**
 * The crawl-URL operations of a site (ComponentRegistry.getCrawlUrlService()), implemented by
 * CrawlUrlService and called by the crawlUrlService JSON-RPC facade.
 */
public interface CrawlUrlApi {

	boolean refreshUrlCache(Long siteId);

	boolean logCrawlUrlChange(Long siteId);

	boolean notifySiteChange(Long siteId);

	boolean deleteCrawlUrls(Long siteId, Long[] ids);

	/**
	 * Resets the given crawl URLs of the site; a failed status (see CrawlUrlErrorStore) goes back
	 * to 0.
	 */
	boolean resetCrawlUrls(Long siteId, Long[] ids);

	String runCrawlTask(Long siteId, Long taskId, String crawlUrl);

	/**
	 * Takes the same text and crawl-date filters as countCrawlUrls, plus a page number and its
	 * size.
	 */
	String listCrawlUrlsJson(Long siteId, String q, String crawlDate, Integer page, Integer limit);

	Integer countCrawlUrls(Long siteId, String q, String crawlDate);
}
