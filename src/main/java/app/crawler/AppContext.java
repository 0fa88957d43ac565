/*
 * Declares the one object through which crawl code reaches its shared components: stores, DAOs,
 * queues, caches, services, the fetch and plugin machinery, and a few scalar settings. Most
 * components come as a getter and setter pair, so an implementation can be wired by plain
 * assignment and parts can be swapped one at a time. A smaller set can only be read through this
 * interface, among them the data repository, the paging and priority numbers, the server URLs and
 * the record and logging ports. buildComponents takes the repository and two cache clients in one
 * call, and this interface does not say which getters rely on it having run.
 */
package app.crawler;

import com.soso.plugin.UrlFetchPlugin;

import java.net.Proxy;

/**
 * Holds the components and settings of a crawl.
 */
public interface AppContext extends Configurable{

    /**
     * One of three cookie-loader slots, beside getDefaultCookieLoader and
     * getSecondaryCookieLoader; this slot and the default one are the two that callers can replace
     * here.
     */
    CookieLoader getCookieLoader();

    void setCookieLoader(CookieLoader cookieLoader);

    /**
     * The secondary cookie loader, like getStream, getCachedStoreProvider and getText, has no
     * setter in this interface.
     */
    CookieLoader getSecondaryCookieLoader();

    /**
     * Limit, offset, size and priority are primitive ints with no setters in this interface, so
     * callers never get null back and cannot change them through this type.
     */
    int getLimit();

    int getOffset();

    int getSize();

    int getPriority();

    /**
     * A primitive flag, so it is never null; setEnabled is the only writer declared for it here.
     */
    boolean isEnabled();

    void setEnabled(boolean enabled);

    /**
     * Builds the components over the data repository and the cache client; the in-process cache
     * is passed beside them.
     */
    void buildComponents(DataRepository repository, CacheClient cacheClient, CacheClient localCache);

    TaskStore getTaskStore();

    void setTaskStore(TaskStore taskStore);

    /**
     * Has no setter here; buildComponents takes a DataRepository as its first argument, and this
     * interface does not say whether that is the one returned.
     */
    DataRepository getDataRepository();

    Retry getRetry();

    void setRetry(Retry retry);

    CrawlBotApi getCrawlBotApi();

    void setCrawlBotApi(CrawlBotApi crawlBotApi);

    Referer getReferer();

    void setReferer(Referer referer);

    CrawlDataService getCrawlDataService();

    void setCrawlDataService(CrawlDataService crawlDataService);

    CacheManager getCache();

    void setCache(CacheManager cache);

    RulesDao getRulesDao();

    void setRulesDao(RulesDao rulesDao);

    /**
     * Returns a UrlMatcher, and setCrawlUrlDao takes the same type.
     */
    UrlMatcher getCrawlUrlDao();

    void setCrawlUrlDao(UrlMatcher crawlUrlDao);

    DeployTableDao getDeployTableDao();

    void setDeployTableDao(DeployTableDao deployTableDao);

    Host getHost();

    void setHost(Host host);

    SiteTableDao getSiteTableDao();

    void setSiteTableDao(SiteTableDao siteTableDao);

    HttpInterCaller getHttpInterCaller();

    void setHttpInterCaller(HttpInterCaller httpInterCaller);

    UrlCheckDao getUrlCheckDao();

    void setUrlCheckDao(UrlCheckDao urlCheckDao);

    RequestMethod getMethod();

    void setMethod(RequestMethod method);

    PluginDao getPluginDao();

    void setPluginDao(PluginDao pluginDao);

    PluginConfigDao getPluginConfigDao();

    void setPluginConfigDao(PluginConfigDao pluginConfigDao);

    RequestStore getRequestStore();

    void setRequestStore(RequestStore requestStore);

    CookieLoader getDefaultCookieLoader();

    void setDefaultCookieLoader(CookieLoader defaultCookieLoader);

    Auth getAuth();

    void setAuth(Auth auth);

    StatisticDao getStatisticDao();

    void setStatisticDao(StatisticDao statisticDao);

    ComponentRegistry getComponentRegistry();

    void setComponentRegistry(ComponentRegistry componentRegistry);

    ConfigStore getConfigStore();

    void setConfigStore(ConfigStore configStore);

    DaoFactory getDaoFactory();

    void setDaoFactory(DaoFactory daoFactory);

    AppComponents getAppComponents();

    void setAppComponents(AppComponents appComponents);

    Pool getPool();

    void setPool(Pool pool);

    TaskQueue getQueue();

    void setQueue(TaskQueue queue);

    QueueStoreApi getQueueStore();

    void setQueueStore(QueueStoreApi queueStore);

    QueueConfigRegistry getConfigRegistry();

    void setConfigRegistry(QueueConfigRegistry configRegistry);

    /** The queue settings QueueRuntime.of reads (the queue store). */
    ConfigSource getConfigSource();

    /** State of the versioned task queues (ConsumerHub). */
    ConsumerHub getConsumerHub();

    /**
     * Together with getConfigSource, getConsumerHub and getQueueTableManager, this forms a run of
     * getters with no setters, unlike the queue-store and config-registry pairs just before them.
     */
    ConfigService getPropertyService();

    QueueTableManager getQueueTableManager();

    DataRulesDao getDataRulesDao();

    void setDataRulesDao(DataRulesDao dataRulesDao);

    CrawlDataLogService getCrawlDataLogService();

    void setCrawlDataLogService(CrawlDataLogService crawlDataLogService);

    LogFileAccess getLogFileAccess();

    void setLogFileAccess(LogFileAccess logFileAccess);

    /**
     * Unlike the other getters this one takes an argument, and there is no plain getDelay. Both
     * this and setDelay take a boxed Long, so null compiles for either and its handling rests with
     * the implementation.
     */
    Delay getDelayFor(Long value);

    void setDelay(Long value);

    PluginDeployer getPluginDeployer();

    void setPluginDeployer(PluginDeployer pluginDeployer);

    Version getVersion();

    void setVersion(Version version);

    Mode getMode();

    void setMode(Mode mode);

    ScheduleInitializer getScheduleInitializer();

    void setScheduleInitializer(ScheduleInitializer scheduleInitializer);

    Listener getListener();

    void setListener(Listener listener);

    Pipeline getPipeline();

    void setPipeline(Pipeline pipeline);

    Sink getSink();

    void setSink(Sink sink);

    ContentSource getSource();

    void setSource(ContentSource source);

    InterTableStore getInterTableStore();

    ValueHolder<UrlFetchPlugin> newUrlFetchPluginPool();

    RemoteApiCaller getRemoteApiCaller();

    void setRemoteApiCaller(RemoteApiCaller remoteApiCaller);

    ServiceRegistry getServiceRegistry();

    void setServiceRegistry(ServiceRegistry registry);

    JsonRpcBridgeRegistry getJsonRpcBridgeRegistry();

    void setJsonRpcBridgeRegistry(JsonRpcBridgeRegistry registry);

    Settings getSettings();

    void setSettings(Settings settings);

    Stream getStream();

    CachedStoreProvider getCachedStoreProvider();

    Endpoint getEndpoint();

    void setEndpoint(Endpoint endpoint);

    /**
     * getAddress and setAddress form a pair, even though the three URL getters sit between them.
     */
    String getAddress();

    /** This server's scheme, host and port (base.path, kept by InstallRedirectFilter). */
    String getServerUrl();

    /** The web application's context path (context.path). */
    String getContextPath();

    /** This server's own URL: getServerUrl() followed by getContextPath(). */
    String getAppUrl();

    /**
     * The final modifier on this parameter does not bind implementations, because a parameter's
     * finality is not part of a method's signature.
     */
    void setAddress(final String address);

    /**
     * Typed as the JDK's java.net.Proxy, whose Proxy.NO_PROXY constant stands for a direct
     * connection.
     */
    Proxy getProxy();

    void setProxy(Proxy proxy);

    UrlFetchPluginService getUrlFetchPluginService();

    void setUrlFetchPluginService(UrlFetchPluginService urlFetchPluginService);

    Region getRegion();

    void setRegion(Region region);

    StringMatcher getStringMatcher();

    void setStringMatcher(StringMatcher stringMatcher);

    PluginLoader getPluginLoader();

    void setPluginLoader(PluginLoader pluginLoader);

    Batch getBatch();

    void setBatch(Batch batch);

    SiteLookup getSiteLookup();

    void setSiteLookup(SiteLookup siteLookup);

    Scheduler getScheduler();

    void setScheduler(Scheduler scheduler);

    Monitor getMonitor();

    void setMonitor(Monitor monitor);

    Profile getProfile();

    void setProfile(Profile profile);

    FileService getStorage();

    void setStorage(FileService storage);

    Notifier getNotifier();

    void setNotifier(Notifier notifier);

    Validator getValidator();

    void setValidator(Validator validator);

    Tracker getTracker();

    void setTracker(Tracker tracker);

    /**
     * The payload holder and the file-status holder below each have a getter and a setter; as with
     * setAddress, the final on their parameters does not carry over to implementations.
     */
    ValueHolder<Payload> getHolder();

    void setHolder(final ValueHolder<Payload> holder);

    ValueHolder<FileDownloadStatusRecorder> getFileStatusHolder();

    void setFileStatusHolder(final ValueHolder<FileDownloadStatusRecorder> fileStatusHolder);

    PageFetcher getPageFetcher();

    void setPageFetcher(PageFetcher pageFetcher);

    String getText();

    CrawlAlertService getCrawlAlertService();

    void setCrawlAlertService(CrawlAlertService crawlAlertService);

    /**
     * A second CrawlAlertService slot, set apart from getCrawlAlertService; both slots are
     * writable.
     */
    CrawlAlertService getAlternateCrawlAlertService();

    void setAlternateCrawlAlertService(CrawlAlertService alternateCrawlAlertService);

    /**
     * A CacheClient is also passed to buildComponents as its second argument, and this interface
     * does not tie the two together.
     */
    CacheClient getCacheClient();

    void setCacheClient(CacheClient cacheClient);

    Environment getEnvironment();

    void setEnvironment(Environment environment);

    /**
     * From here to the end of the interface, each getter has no matching setter.
     */
    CrawlRecordStore getCrawlRecordStore();

    IHadoopConnectPort getHadoopConnectPort();

    ISystemLogPort getSystemLogPort();

    IEngineTaskRecordPort getTaskRecordPort();

    /** The remote API URLs by API code. */
    ApiCodeConfig getApiCodeConfig();

    NoticeDao getNoticeDao();

    DataDeployer getDataDeployer();

    /** The site backup service behind SiteDataApi (SiteDataServiceImpl). */
    SiteDataService getSiteDataService();

    PoolConfig getPoolConfig();
}
