package app.crawler;

/**
 * Stand-in for the crawl engine, which is outside this program: the session store
 * CachedStoreProvider shares for every identity, where crawl tasks run (the engine calls back this
 * server's remote API, AppContext.getAddress() + "/_ah/remote/..."; RpcApiClient is the remote
 * form of this contract). No engine runs here, so a crawl task handed to it is refused and
 * CrawlTaskRunner.runCrawl logs the task as failed and retries it.
 */
public class DefaultSessionStore implements SessionStore {

    private final AppContext context;

    public DefaultSessionStore(AppContext context) {
        this.context = context;
    }

    @Override
    public void registerHandler(TaskConfig config) {
        throw new ServiceException("No crawl session runs in this process for " + config.getEndUrl());
    }

    /**
     * The server this store belongs to: the context's address.
     */
    @Override
    public String describeFactory() {
        return context.getAddress();
    }

    @Override
    public void unregisterHandler(TaskConfig config) {
        throw new ServiceException("No crawl session runs in this process for " + config.getEndUrl());
    }

    @Override
    public void removeEntry(String key) {
    }

    @Override
    public CrawlState createSpecQuery(String className, SessionState state) {
        throw new ServiceException("No crawl session runs in this process for " + className);
    }

    @Override
    public CrawlState createQuery(String className, String nodeCode) {
        throw new ServiceException("No crawl session runs in this process for " + className);
    }

    @Override
    public CrawlState createFilter(String rootCode, String nodeCode) {
        throw new ServiceException("No crawl session runs in this process for " + rootCode);
    }

    @Override
    public CrawlState createJoinQuery(String className, String rootCode, String nodeCode) {
        throw new ServiceException("No crawl session runs in this process for " + className);
    }

    /**
     * No user agent: this store sends no request.
     */
    @Override
    public String currentSchema() {
        return null;
    }

    @Override
    public String versionLabel() {
        return context.getUpload().getRpcAuth();
    }
}
