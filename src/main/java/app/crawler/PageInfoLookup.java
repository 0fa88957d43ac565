package app.crawler;

/**
 * Page-info service looked up by name for JSON-RPC calls (implemented by ServiceProxy).
 */
public interface PageInfoLookup {

    /**
     * The name is the JSON-RPC service name the call asked for.
     */
    CrawlPageInfo getService(String name);
}
