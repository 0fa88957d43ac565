package app.crawler;

/**
 * The UrlQueue of the Pool: hands each URL of a site to the crawler as a one-URL crawl task
 * (CrawlTaskRunner.runCrawl, the run CrawlUrlService.runCrawlTask makes for a single URL), its
 * fields in the order retryCrawl reads them back.
 */
public class CrawlUrlQueue implements UrlQueue {

	private final AppContext context;

	public CrawlUrlQueue(AppContext context) {
		this.context = context;
	}

	public void addUrl(Long siteId, Long urlId, String parentUrl, String url, boolean retry,
			boolean originUrl, String referer, Integer status, String queueName,
			Long crawlDataLogId, Integer priority, Integer retryCount, Integer delay) {
		TaskConfig config = new TaskConfig(null, null, urlId, parentUrl, url, referer, status, retry,
				null, 0, priority, retryCount, null, null, originUrl, null,
				delay == null ? 0 : delay, false, 0);
		new CrawlTaskRunner(context).runCrawl(config, siteId, crawlDataLogId == null ? null : crawlDataLogId.toString());
	}
}
