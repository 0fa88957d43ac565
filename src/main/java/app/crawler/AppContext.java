package app.crawler;

import com.soso.plugin.UrlFetchPlugin;

import java.net.Proxy;

/**
 * Holds the components and settings of a crawl.
 */
public interface AppContext extends Configurable{

    Cookie getCookie();

    /**
     * The parameter is named crawlDataService but is the Cookie returned by getCookie().
     */
    void setCookie(Cookie crawlDataService);

    /**
     * The secondary cookie, like getHandler, getStream, getCachedStoreProvider and getText, has no
     * setter in this interface.
     */
    Cookie getSecondaryCookie();

    int getLimit();

    int getOffset();

    int getSize();

    int getPriority();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    /**
     * Parameter names do not match their types: the CacheClient named crawlDataStore is second and
     * the one named serviceCookie is third, so callers must pass arguments by position.
     */
    void configureTimeouts(DataRepository cache, CacheClient crawlDataStore, CacheClient serviceCookie);

    TaskStore getTaskStore();

    void setTaskStore(TaskStore taskStore);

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

    UrlMatcher getCrawlUrlDao();

    void setCrawlUrlDao(UrlMatcher crawlUrlDao);

    DeployTableDao getDeployTableDao();

    void setDeployTableDao(DeployTableDao deployTableDao);

    Host getHost();

    void setHost(Host host);

    SiteTableDao getSiteTableDao();

    void setSiteTableDao(SiteTableDao siteTableDao);

    Realm getRealm();

    void setRealm(Realm realm);

    UrlCheckDao getUrlCheckDao();

    void setUrlCheckDao(UrlCheckDao urlCheckDao);

    RequestMethod getMethod();

    void setMethod(RequestMethod method);

    Body getBody();

    void setBody(Body body);

    PluginConfigDao getPluginConfigDao();

    void setPluginConfigDao(PluginConfigDao pluginConfigDao);

    RequestStore getRequestStore();

    void setRequestStore(RequestStore requestStore);

    Cookie getDefaultCookie();

    void setDefaultCookie(Cookie defaultCookie);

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

    ConfigService getPropertyService();

    QueueTableManager getQueueTableManager();

    DataRulesDao getDataRulesDao();

    void setDataRulesDao(DataRulesDao dataRulesDao);

    CrawlDataLogService getCrawlDataLogService();

    void setCrawlDataLogService(CrawlDataLogService crawlDataLogService);

    LogFileAccess getLogFileAccess();

    void setLogFileAccess(LogFileAccess logFileAccess);

    /**
     * Returns the delay for the given value, which is passed as a boxed Long and so may be null.
     */
    Delay getDelayFor(Long value);

    /**
     * Takes a boxed Long, so callers may pass null; how null is handled is left to the
     * implementation.
     */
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

    ValueHolder<UrlFetchPlugin> getHandler();

    Tag getTag();

    void setTag(Tag tag);

    ServiceRegistry getServiceRegistry();

    void setServiceRegistry(ServiceRegistry registry);

    JsonRpcBridgeRegistry getJsonRpcBridgeRegistry();

    void setJsonRpcBridgeRegistry(JsonRpcBridgeRegistry registry);

    Settings getSettings();

    /**
     * The parameter is named location but holds the Settings returned by getSettings().
     */
    void setSettings(Settings location);

    Stream getStream();

    CachedStoreProvider getCachedStoreProvider();

    Endpoint getEndpoint();

    void setEndpoint(Endpoint endpoint);

    String getAddress();

    /** This server's scheme, host and port (base.path, kept by InstallRedirectFilter). */
    String getServerUrl();

    /** The web application's context path (context.path). */
    String getContextPath();

    /** This server's own URL: getServerUrl() followed by getContextPath(). */
    String getAppUrl();

    void setAddress(final String address);

    Proxy getProxy();

    void setProxy(Proxy proxy);

    Route getRoute();

    void setRoute(Route route);

    Region getRegion();

    void setRegion(Region region);

    StringMatcher getNamespaceRef();

    void setNamespaceRef(StringMatcher namespaceRef);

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

    ValueHolder<Payload> getHolder();

    void setHolder(final ValueHolder<Payload> holder);

    ValueHolder<FileDownloadStatusRecorder> getFileStatusHolder();

    void setFileStatusHolder(final ValueHolder<FileDownloadStatusRecorder> fileStatusHolder);

    Span getSpan();

    void setSpan(Span span);

    String getText();

    Theme getTheme();

    void setTheme(Theme theme);

    Theme getAlternateTheme();

    void setAlternateTheme(Theme alternateTheme);

    CacheClient getCacheClient();

    void setCacheClient(CacheClient cacheClient);

    Environment getEnvironment();

    void setEnvironment(Environment environment);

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
