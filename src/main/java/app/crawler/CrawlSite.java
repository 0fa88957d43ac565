package app.crawler;

/**
 * A site as the crawl operations of UrlCheckDao take it (findSite, bindTarget, runCrawl).
 */
public class CrawlSite {
}
