package app.crawler;

import com.soso.crawler.model.Crawler_CrawlDataExportTable;

import java.util.List;
import java.util.Map;

/**
 * Exported crawl data rows of a site (implemented by ExportDataStore).
 */
public interface ContentSource {

    /**
     * Every method selects by site id and title; saveAll also records the rules version.
     */
    void saveAll(Long siteId, Long rulesVerId, String title, Map<String, String> columns);

    List<Crawler_CrawlDataExportTable> findExports(Long siteId, String title);

    Map<String, String> getExportMap(Long siteId, String title);

    void evictExportMap(Long siteId, String title);
}
