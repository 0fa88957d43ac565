/*
 * Tracks crawl statistics in two places: addDayCount and addSiteCount bump counters in the cache,
 * and countStatistics reads them back. recordStatistic upserts persistent rows per day, month and
 * year, which listStatistics pages through. upsert and listStatistics each open and close their
 * own PersistenceManager.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_StatisticTable;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;

public class StatisticsStore implements StatisticDao {

    //==========注入属性=================//
    private AppContext context;

    public StatisticsStore(AppContext context) {
        this.context = context;
    }


    //某天的记录
    @Override
    public void addDayCount(int status, String statisticType, Long siteId) {
        // The day string follows the configured time zone, so the same instant can fall on
        // different days depending on that setting.
        String date = DateFormatter.format(new Date(), "yyyy-MM-dd", context.getConfigStore().getTimeZone());
        CacheManager cacheManager = context.getCache();
        //1. 为统计 指定siteId , 某天的记录
        String key = date + "_" + siteId;
        // The same event is counted twice, once under day_siteId and once under the bare day,
        // giving per-site and all-site daily totals.
        cacheManager.updateStatusDetail(status, statisticType, key);
        //2. 不针对siteId
        cacheManager.updateStatusDetail(status, statisticType, date);
    }

    //激活 ,状态
    @Override
    public void addSiteCount(int status, String statisticType, Long siteId) {
        if (siteId == null) return;
        String key = siteId + "";
        CacheManager cacheManager=context.getCache();
        cacheManager.updateStatusDetail(status, statisticType, key);
    }

    // 统计量更新
    //根据时间维度,分为: 日 ,月,年
    @Override
    public void recordStatistic(String statisticType, Date time, Long siteId, Integer add) {
        // One call adds the same amount to three rows, keyed by the time cut to day, month and
        // year, with period D, M or Y.
        upsert(statisticType, DateFormatter.format(time, "yyyy-MM-dd", context.getConfigStore().getTimeZone()), siteId, add, RecordStatus.D.name());
        upsert(statisticType, DateFormatter.format(time, "yyyy-MM", context.getConfigStore().getTimeZone()), siteId, add, RecordStatus.M.name());
        upsert(statisticType, DateFormatter.format(time, "yyyy", context.getConfigStore().getTimeZone()), siteId, add, RecordStatus.Y.name());
    }

    @Override
    public boolean statisticExists(String statisticType, String key, Long id) {
        String sql = "select from " + Crawler_StatisticTable.class.getName() + " where date=='" + key + "' & type=='" + statisticType + "' & siteId==" + id + "";
        DataRepository dataRepository = context.getDataRepository();
        if (dataRepository.countByQuery(sql) > 0)
            return true;
        return false;
    }

    //准备好分页的数据
    @Override
    public List<Crawler_StatisticTable> listStatistics(Long siteId, String statisticType, String period,
                                                       Integer start, Integer count) {
        if (siteId == null)
            siteId = -1L;//特定的siteId
        DataRepository dataRepository = context.getDataRepository();
        String sql = "select id from " + Crawler_StatisticTable.class.getName() +
                " where type=='" + statisticType + "' & siteId==" + siteId + " & period=='" + period + "' order by createDate desc";
        // The third argument is start + count, not a size: start 20 and count 10 pass 20 and 30. A
        // null start or count fails on unboxing.
        List<String> result = dataRepository.queryPage(sql, start, start + count);
        if (result != null && result.isEmpty() == false) {
            PersistenceManager persistenceManager = dataRepository.getPersistenceManager();
            List<Crawler_StatisticTable> statistics = null;
            try {
                sql = "select from " + Crawler_StatisticTable.class.getName() + " where :p.contains(id) order by createDate desc";
                statistics = dataRepository.queryWithParam(persistenceManager, sql, result);
                if (statistics != null && statistics.isEmpty() == false) {
                    // Detached copies stay readable after the manager is closed in the finally
                    // block.
                    statistics = (List<Crawler_StatisticTable>) persistenceManager.detachCopyAll(statistics);
                }

            } finally {
                persistenceManager.close();
            }
            return statistics;
        }
        // An empty first page returns null rather than an empty list.
        return null;
    }

    //更新统计记录
    private void upsert(String statisticType, String date, Long siteId, Integer addNum, String period) {
        //持久层
        DataRepository dataRepository = context.getDataRepository();
        PersistenceManager persistenceManager = dataRepository.getPersistenceManager();
        try {
            String sql = "select from " + Crawler_StatisticTable.class.getName() + " where date=='" + date + "' & siteId==" + siteId + " & type=='" + statisticType + "'";
            // Only the first matching row is fetched; period is not part of the filter.
            List<Crawler_StatisticTable> result = dataRepository.queryPage(persistenceManager, sql, 0, 1);
            // 存在,更新个数
            if (result != null && result.isEmpty() == false) {
                Crawler_StatisticTable statistic = result.get(0);
                // The row is changed in place through the still-open manager, and the method
                // returns without calling save; the finally block closes the manager on this path
                // too.
                statistic.setCount(statistic.getCount() + addNum);
                return;
            }
        } finally {
            persistenceManager.close();
        }
        // Reached only when no row matched. This runs after the manager is closed and inserts
        // through save with count equal to addNum.
        Crawler_StatisticTable statistic = new Crawler_StatisticTable();
        statistic.setCount(0);
        statistic.setCreateDate(new Date());
        statistic.setDate(date);
        statistic.setPeriod(period);
        statistic.setType(statisticType);
        statistic.setCount(addNum);
        statistic.setSiteId(siteId);
        dataRepository.save(statistic);
    }

    //日,月,年数量统计 年:yyyy, 日:yyyy-MM-dd
    @Override
    public int countStatistics(String statisticType, String date) {
        CacheManager cacheManager = context.getCache();
        int num = 0;
        // Reads the cache, not the persisted rows that recordStatistic writes.
        num = cacheManager.findIndex(statisticType, date);
        return num;
    }

}
