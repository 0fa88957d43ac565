package app.crawler;

/**
 * The outcome of UrlCheckDao.runCrawl.
 */
public class CrawlResult {
}
