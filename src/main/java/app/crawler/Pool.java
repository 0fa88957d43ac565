package app.crawler;

/**
 * The crawl record store and the URL crawl queue (AppContext.getPool(), ResourcePool).
 */
public interface Pool {

    /** The store CrawlTaskLogImpl deletes crawl records through. */
    DataAccess getStore();

    /** The URL crawl queue SiteCrawlJob adds a site's URLs to. */
    UrlQueue getUrlQueue();
}
