package app.crawler;

/**
 * Page-info service looked up by name for JSON-RPC calls (implemented by ServiceProxy).
 */
public interface UserAgent {

    CrawlPageInfo getService(String name);
}
