package app.crawler;

import com.soso.crawler.model.Crawler_SiteTable;

/**
 * Starts site crawls and runs single crawl tasks (implemented by CrawlTaskRunner).
 */
public interface TaskRunner {

    void startSiteCrawl(Crawler_SiteTable table, Long parentTaskId);

    String runCrawl(TaskConfig config, Long id, String parentTaskNo);

    boolean retryCrawl(TaskConfig config, Long id, String parentTaskNo, Integer retry, boolean autoRetry);
}
