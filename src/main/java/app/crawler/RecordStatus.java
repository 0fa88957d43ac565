package app.crawler;

/**
 * The period a statistic row counts: day, month or year (StatisticsStore writes one row per period;
 * its date key is formatted yyyy-MM-dd, yyyy-MM and yyyy).
 */
public enum RecordStatus {
    /**
     * Reordering these changes ordinal() and compareTo for any code using them.
     */
    D, M, Y
}
