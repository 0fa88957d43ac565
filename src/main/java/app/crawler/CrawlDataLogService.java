/*
 * Declares storage operations for crawl data log records: inserting or saving entries, finding
 * them by id, site, page or recency, counting them, updating status or finish date, and deleting
 * one entry, a site's older entries or all of a site's entries.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_CrawlDataLogTable;

import java.util.Date;
import java.util.List;

public interface CrawlDataLogService {
    Long insertLog(Long siteId, String resUrl, String mappingTable);

    Long saveLog(Crawler_CrawlDataLogTable log);

    List<Crawler_CrawlDataLogTable> findLogs(Long siteId, int offset, Integer batchSize);

    Crawler_CrawlDataLogTable findLogById(Long id);

    int countLogsByType(Long siteId, String resUrl);

    void deleteLog(Long id);

    void deleteLogsBefore(Long siteId, Date cutoffDate);

    /**
     * Marks the crawl data log finished at the given date.
     */
    void markSiteDone(Long id, Date finishDate);

    void clearLogs(Long siteId);

    List<Crawler_CrawlDataLogTable> findLogsPage(Long siteId, int offset, Integer batchSize);

    List<Crawler_CrawlDataLogTable> findRecentLogs(int size, Integer cutoffDate);

    void updateLogStatus(Long id, int status);
}
