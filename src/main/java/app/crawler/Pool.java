package app.crawler;

/**
 * A type named in AppContext's signatures with no counterpart among the existing classes.
 * Members are added as the callers of its accessor are pointed at it.
 */
public interface Pool {

    /** The store HostFilterImpl deletes crawl records through. */
    DataAccess getStore();

    /** The URL crawl queue SiteCrawlJob adds a site's URLs to. */
    UrlQueue getUrlQueue();
}
