package app.crawler;

import java.util.Map;

/**
 * Export-data batches of a site (implemented by BatchSenderImpl).
 */
public interface BatchSender {

    String buildExportUrl(Long siteId);

    boolean saveExport(Long siteId, Long pageNum, String batch, Map<String, String> datas);

    /**
     * The export data of the site's batch, as one string.
     */
    String findExportData(Long siteId, String batch);
}
