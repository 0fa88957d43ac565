package app.crawler;

import java.util.Map;

/**
 * Remove-data task queued by SiteRemover: drops the site in the siteId parameter from the site
 * cache, as SiteServiceImpl.isExpired does at once before its rule cleanup.
 */
public final class SearchIndexCleaner extends BaseActionMode implements ActionMode {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean execute(int batchSize, Map<String, String> params) {
        String siteId = params.get("siteId");
        // Null or "" skips removal; other text is trimmed and must parse as a long, or
        // Long.valueOf throws NumberFormatException.
        if (siteId != null && !"".equals(siteId)) {
            appContext.getAppComponents().getSiteCache().removeSite(Long.valueOf(siteId.trim()));
        }
        // Returns false in every case.
        return false;
    }

    @Override
    public void afterRun(Map<String, String> params) {
    }
}
