package app.crawler;

/**
 * The task types of the task messages; each names the handler that runs the message.
 */
public enum TaskType {
	/**
	 * TaskServlet keys its handlers by name(), so renaming a constant changes routing.
	 */
	CRAWL_URL, CRAWL_URL_TASK, DEPOLY_SCHEDULE, REMOVE_DATA, SPIDER_CRAWL_DATA_RETURN, STATISTIC, UPDATE_URL, CLEAR_SPIDER_CACHE
}
