package app.crawler;

/**
 * The session store CachedStoreProvider shares for every identity. A crawl task handed to it would
 * run in this process, but the in-process crawl (HttpFetcher, CrawlUtils, CrawlDataManager) is not
 * joined to it yet: registerHandler fails, so CrawlTaskRunner.runCrawl logs the task as failed and
 * retries it.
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
