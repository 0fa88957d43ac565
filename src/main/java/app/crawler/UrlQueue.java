package app.crawler;

/**
 * The queue of single URL crawl tasks that SiteCrawlJob fills from a site's stored URLs
 * (reached through Pool.getUrlQueue()).
 */
public interface UrlQueue {

    void addUrl(Long siteId, Long urlId, String parentUrl, String url, boolean retry,
            boolean originUrl, String referer, Integer status, String queueName,
            Long crawlDataLogId, Integer priority, Integer retryCount, Integer delay);
}
