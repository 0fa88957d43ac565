package app.crawler;

/**
 * The outcome of UrlCheckDao.runCrawl. No caller reaches a member of it yet.
 */
public class CrawlResult {
}
