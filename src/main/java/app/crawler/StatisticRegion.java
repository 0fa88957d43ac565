package app.crawler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The context's Region: the statistic rows kept in memory for StatisticsService (element 0 of a
 * row is its time), oldest first. The program adds no rows, so the list reads empty.
 */
public class StatisticRegion implements Region {

    /**
     * Single calls lock the list, but a caller iterating it must hold the list's lock itself.
     */
    private final List<Long[]> records = Collections.synchronizedList(new ArrayList<Long[]>());

    /**
     * The live list is returned, not a copy.
     */
    public List<Long[]> getRecords() {
        return records;
    }
}
