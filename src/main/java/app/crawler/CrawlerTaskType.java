package app.crawler;

/**
 * The built-in scheduled jobs (ScheduleInitializer); each name is the executor's name.
 */
public enum CrawlerTaskType {
    /**
     * Renaming a constant renames the executor it stands for.
     */
    SPIDER_RESET,
    SPIDER_CHECK_FREE
}
