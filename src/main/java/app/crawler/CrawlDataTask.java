package app.crawler;

import com.soso.crawler.model.Crawler_CrawlDataTable;

import java.util.Map;

/**
 * Remove-data task for the crawl data table (SystemSettingService's "CrawlDataTable"): deletes the
 * Crawler_CrawlDataTable rows of the site in the siteId parameter, or of every site when it is
 * blank, a batch at a time.
 */
public final class CrawlDataTask extends BaseActionMode implements ActionMode {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean execute(int batchSize, Map<String, String> params) {
        String siteId = params.get("siteId");
        String sql = "select from " + Crawler_CrawlDataTable.class.getName();
        // Empty when no site is given, so the query then binds no parameter.
        Object[] values = {};
        if (siteId != null && !"".equals(siteId)) {
            try {
                values = new Object[] {Long.parseLong(siteId.trim())};
            } catch (NumberFormatException ex) {
                // An unparsable id is logged, reported as zero rows removed, and ends the task.
                ErrorLogger.logError(ex);
                LogUtil.info(Messages.format("data.remove.count", 0));
                return false;
            }
            sql += " where siteId == :siteId";
        }
        DataRepository repository = appContext.getDataRepository();
        // A batchSize of 0 deletes all matches in one call. Otherwise one call deletes at most
        // batchSize rows, counted from the first match.
        long count = batchSize == 0 ? repository.deleteByQueryWithParams(sql, values)
                : repository.deleteByQuery(sql, 0, batchSize, values);
        LogUtil.info(Messages.format("data.remove.count", count));
        // True whenever this call removed rows.
        return count != 0;
    }

    @Override
    public void afterRun(Map<String, String> params) {
    }
}
