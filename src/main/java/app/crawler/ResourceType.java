package app.crawler;

/**
 * Kinds of counted resources: the statistic type of a counter, keyed by site or schedule id.
 */
public enum ResourceType {
    /**
     * Each constant is one counter kind; site and schedule counters share this enum.
     */
    CRAWL_DATA,
    CRAWL_DATA_LOG,
    CRAWL_URL,
    DAY_NEW_DATA,
    SCHEDULE_DATA_COUNT,
    SCHEDULE_URL_DEPLOY_SUCCESS,
    SCHEDULE_URL_FETCH_EXCEPTION,
    SCHEDULE_URL_QUEUE_IN,
    SCHEDULE_URL_QUEUE_OUT,
    SCHEDULE_URL_QUEUE_RUNNING,
    SCHEDULE_URL_RULES_ERROR,
    SPIDER_FILE_DOWNLOAD,
    SPIDER_URL_COUNT
}
