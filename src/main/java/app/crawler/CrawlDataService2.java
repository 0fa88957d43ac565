package app.crawler;

/**
 * The component type of ComponentRegistry's crawlDataService2 slot. No caller reaches a member through it yet.
 */
public interface CrawlDataService2 {
}
