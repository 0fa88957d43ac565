package app.crawler;

/**
 * The queue of single URL crawl tasks that SiteCrawlJob fills from a site's stored URLs and
 * CrawlTaskRunner.retryCrawl puts retries into (reached through Pool.getUrlQueue()).
 */
public interface UrlQueue {

    /**
     * Adds one stored URL of a site as a crawl task in the named queue; SiteCrawlJob's fills and
     * retryCrawl's retries both arrive here.
     */
    void addUrl(Long siteId, Long urlId, String parentUrl, String url, boolean retry,
            boolean originUrl, String referer, Integer status, String queueName,
            Long crawlDataLogId, Integer priority, Integer retryCount, Integer delay);

    /** Queues the crawl task in the named queue, to run after delay milliseconds (none when null). */
    void submit(TaskConfig config, Long siteId, String parentTaskNo, String queueName, Integer delay);
}
