package app.crawler;

import com.soso.crawler.model.Crawler_SiteTable;

import java.util.List;
import java.util.Map;

/**
 * Remove-data task for the crawl cache (SystemSettingService's "CrawlCacheTable"; DataRulesTask
 * queues it, with no parameters, after deleting rules): drops the page locations CrawlDataCacheService
 * has recorded for the site in the siteId parameter, or for every site when it is blank.
 */
public final class CrawlCacheTask extends BaseActionMode implements ActionMode {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean execute(int batchSize, Map<String, String> params) {
        // Any non-empty siteId must parse as a long once trimmed.
        String siteId = params.get("siteId");
        CrawlDataCacheService cache = appContext.getAppComponents().getHistoryTable();
        if (siteId != null && !"".equals(siteId)) {
            cache.remove(Long.valueOf(siteId.trim()));
        } else {
            List<Crawler_SiteTable> sites = appContext.getSiteTableDao().listSites();
            // A null site list removes nothing.
            if (sites != null) {
                for (Crawler_SiteTable site : sites) {
                    cache.remove(site.getId());
                }
            }
        }
        // Always reports false, however much was removed. batchSize is not used here.
        return false;
    }

    @Override
    public void afterRun(Map<String, String> params) {
    }
}
