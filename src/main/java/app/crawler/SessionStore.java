package app.crawler;

/**
 * A crawl session's store, where CrawlTaskRunner hands crawl tasks: RpcApiClient is its remote
 * client, DefaultSessionStore the one the context shares.
 */
public interface SessionStore {

    /**
     * RpcApiClient implements this remotely, so any call here may cross the network.
     */
    void registerHandler(TaskConfig config);

    void unregisterHandler(TaskConfig config);

    void removeEntry(String key);

    CrawlState createSpecQuery(String className, SessionState state);

    CrawlState createQuery(String className, String nodeCode);

    CrawlState createFilter(String rootCode, String nodeCode);

    CrawlState createJoinQuery(String className, String rootCode, String nodeCode);

    String getSpiderName();

    /** The user agent the store's session sends. */
    String getUserAgent();

    /** The rpcAuth the store's session sends. */
    String getRpcAuth();
}
