/*
 * Deletes crawl URL records, for one site or for all, and keeps the crawl URL statistics in step.
 * execute builds a query over the crawl URL table, deletes up to batchSize matches, subtracts the
 * deleted count from the cached statistic and returns whether anything was deleted. afterRun then
 * clears statistics: for a site it deletes that site's record through the pool's store; otherwise
 * it drops the cache entry and deletes every stored statistic row of the crawl URL type.
 */
package app.crawler;

import com.soso.common.jdo.model.StatisticTable;
import com.soso.crawler.model.Crawler_CrawlUrlTable;

import java.util.List;
import java.util.Map;

/**
 * 抓取地址清理器
 */
public final class CrawlUrlCleaner extends BaseActionMode implements ActionMode {

    @Override
    public boolean execute(int batchSize, Map<String, String> params) {
        String siteId = params.get("siteId");
        String sql = "select from " + Crawler_CrawlUrlTable.class.getName();
        // The siteId is trimmed and parsed as a long, so only a number enters the query; a
        // non-numeric value throws NumberFormatException.
        if (siteId != null && !"".equals(siteId))
            sql += " where siteId==" + Long.parseLong(siteId.trim());

        // 删除记录
        Long count = 0L;
        DataRepository repository = appContext.getDataRepository();
        // A batchSize of 0 deletes every match; otherwise, for example with 500, only the range
        // from 0 to 500 of the matches is deleted.
        if (batchSize == 0)
            count = repository.deleteByQuery(sql);
        else 
            count = repository.deleteByQuery(sql, 0, batchSize);
        LogUtil.info(Messages.get("data.remove.count", count));

        // 更新统计
        boolean hasDeletedRecord = (count != null &&  count != 0);
        CacheManager statisticService = appContext.getCache();
        // The deleted count is applied as a negative change, so 30 deleted rows lower the site's
        // detail by 30.
        statisticService.updateStatusDetail(-count.intValue(), ResourceType.CRAWL_URL.name(), siteId);

        return hasDeletedRecord;
    }

    @Override
    public void afterRun(Map<String, String> params) {
        String siteId = params.get("siteId");

        Long siteIdLong = null;
        // Long.valueOf throws NumberFormatException for a non-numeric siteId; an empty one is no siteId.
        if (siteId != null && !"".equals(siteId))
            siteIdLong = Long.valueOf(siteId);

        if (siteIdLong != null) {
            // 更新统计
            appContext.getPool().getStore().deleteRecord(siteIdLong, Crawler_CrawlUrlTable.class.getName(), ResourceType.CRAWL_URL.name(), siteIdLong.toString(), 0);
            return;
        }

        CacheManager statisticService = appContext.getCache();
        statisticService.removeByKey(ResourceType.CRAWL_URL.name());

        // 删除抓取地址类型的统计记录
        DataRepository repository = appContext.getDataRepository();
        String sql = "select from " + StatisticTable.class.getName() + " where statisticType=='" + ResourceType.CRAWL_URL.name() + "'";
        List<StatisticTable> statisticTables = repository.queryList(sql);
        // With no statistic rows there is nothing to delete.
        if (statisticTables == null || statisticTables.isEmpty()) return;

        for (StatisticTable statisticTable : statisticTables) {
            repository.delete(statisticTable);
        }
    }
}
