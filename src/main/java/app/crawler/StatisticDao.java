package app.crawler;

import com.soso.crawler.model.Crawler_StatisticTable;

import java.util.Date;
import java.util.List;

/**
 * Crawl statistics kept in the database (implemented by StatisticsStore).
 */
public interface StatisticDao {

    void addDayCount(int status, String statisticType, Long siteId);

    void addSiteCount(int status, String statisticType, Long siteId);

    void recordStatistic(String statisticType, Date time, Long siteId, Integer add);

    boolean statisticExists(String statisticType, String key, Long id);

    List<Crawler_StatisticTable> listStatistics(Long siteId, String statisticType, String period,
                                                Integer start, Integer count);

    int countStatistics(String statisticType, String date);
}
