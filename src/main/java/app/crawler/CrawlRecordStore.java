package app.crawler;

/**
 * Keeps the record of a crawl task that failed after its last retry (CrawlTaskRunner.retryCrawl);
 * AppContext.getCrawlRecordStore() holds it (CrawlUrlErrorStore).
 */
public interface CrawlRecordStore {

    /**
     * Several Long and Integer arguments sit side by side, so callers must keep this order.
     */
    void saveRecord(Long lastRunTime, Long ownerId, String startUrl, String endUrl, Integer maxPages, Long siteId);
}
