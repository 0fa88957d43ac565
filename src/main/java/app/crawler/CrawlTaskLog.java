package app.crawler;

/**
 * Crawl task, log and queue views of a site (implemented by CrawlTaskLogImpl).
 */
public interface CrawlTaskLog {

    Integer countLogs(Long siteId);

    boolean removeLog(Long id);

    String queryStatus(Long siteId, Long[] ids);

    /**
     * pageIndex is a page number, not a row offset.
     */
    String queryLogs(Long siteId, int pageIndex, Integer pageSize);

    String queryRecent(Long siteId);
}
