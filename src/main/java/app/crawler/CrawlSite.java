package app.crawler;

/**
 * A site as the crawl operations of UrlCheckDao take it (findSite, bindTarget, runCrawl).
 * No caller reaches a member of it yet.
 */
public class CrawlSite {
}
