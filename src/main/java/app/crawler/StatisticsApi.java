package app.crawler;

/**
 * Crawl statistics service (implemented by StatisticsService).
 */
public interface StatisticsApi {

    String getStatisticsJson();

    String getStatisticsSince(long timeRegionEnds);

    Integer increaseCount(Long accountId, String uploadProgramCode);

    String getStatisticsPage(Long accountId, String uploadProgramCode, Integer pageSize,Integer pageIndex);
}
