package app.crawler;

/**
 * Batch operations on a site's crawl URLs (implemented by UrlBatchOperations).
 */
public interface UrlBatchApi {

    String getTitleById(Long id);

    Integer saveRecord(Long id, String urls, Long scheduleId);

    Integer countByName(Long id, String names);

    Integer updateScore(Long id, String urlPattern, Integer start, Integer step);
}
