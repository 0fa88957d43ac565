package app.crawler;

import java.util.List;

/**
 * In-memory statistic rows (AppContext.getRegion(), StatisticRegion).
 */
public interface Region {

    /** In-memory statistic rows read by StatisticsService. */
    List<Long[]> getRecords();
}
