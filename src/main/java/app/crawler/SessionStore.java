package app.crawler;

/**
 * A crawl session's store: RpcApiClient is its remote client, DefaultSessionStore the one the
 * context shares. Its members join with their callers (RpcApiClient, CrawlTaskRunner), which
 * don't compile yet.
 */
public interface SessionStore {

    void registerHandler(TaskConfig config);

    String describeFactory();
}
