/*
 * Holds every service of the crawler as one mutable context: buildComponents takes the data
 * repository and the cache client and constructs each DAO, store, queue and service in turn,
 * passing this context to most of them so they can reach one another through its getters. Setters
 * let the start swap a built component afterwards, but buildComponents assigns its fields
 * unconditionally, so a setter for one of those fields that runs before it is overwritten. A few
 * getters build a fresh object on each call or read SystemConfig directly instead of returning a
 * field. configStore.initialize runs last, once every component exists.
 */
package app.crawler;

import com.soso.plugin.UrlFetchPlugin;

import java.net.Proxy;

/**
 * The application context the start builds (ContextBootstrapListener.initServices): it holds the
 * settings the listener gives it and, once buildComponents hands it the data repository and the
 * cache client, the components built over them. The queue store is the JDO table (JdoQueueStore)
 * unless the listener sets the Redis or ActiveMQ one.
 */
public class AppContextImpl implements AppContext {

    /** Project name the system settings rows are stored under. */
    private static final String PROJECT = "crawler";

    /**
     * Assigned only by buildComponents; there is no setter, so it stays null until that call.
     */
    private DataRepository dataRepository;
    private TaskStore taskStore;
    private CookieLoader cookieLoader;
    private CookieLoader secondaryCookieLoader;
    private int limit;
    private int offset;
    /** Read timeout of each fetch in seconds (url.fetch.timeout). */
    private int size = SystemConfig.getInstance().getUrlFetchTimeout();
    private int priority;
    private boolean enabled;
    private Settings settings;
    private Stream stream;
    private String text;
    private CachedStoreProvider cachedStoreProvider;
    private Long delay;
    private ConfigService propertyService;
    private QueueTableManager queueTableManager;
    private Retry retry;
    private CrawlBotApi crawlBotApi;
    private Referer referer;
    private CrawlDataService crawlDataService;
    /**
     * Set to a CacheManagerImpl over cacheClient by both buildComponents and setCacheClient; only
     * setCache can make the two refer to different clients.
     */
    private CacheManager cache;
    private RulesDao rulesDao;
    private UrlMatcher crawlUrlDao;
    private DeployTableDao deployTableDao;
    private Host host;
    private SiteTableDao siteTableDao;
    private HttpInterCaller httpInterCaller;
    private UrlCheckDao urlCheckDao;
    private RequestMethod method;
    private PluginDao pluginDao;
    private PluginConfigDao pluginConfigDao;
    private RequestStore requestStore;
    private CookieLoader defaultCookieLoader;
    private Auth auth;
    private StatisticDao statisticDao;
    private ComponentRegistry componentRegistry;
    private ConfigStore configStore;
    private DaoFactory daoFactory;
    private AppComponents appComponents;
    private Pool pool;
    private TaskQueue queue;
    private QueueStoreApi queueStore;
    private QueueConfigRegistry configRegistry;
    private DataRulesDao dataRulesDao;
    private CrawlDataLogService crawlDataLogService;
    private LogFileAccess logFileAccess;
    private PluginDeployer pluginDeployer;
    private Version version;
    private Mode mode;
    private ScheduleInitializer scheduleInitializer;
    private Listener listener;
    private Pipeline pipeline;
    private Sink sink;
    private ContentSource source;
    private InterTableStore interTableStore;
    private RemoteApiCaller remoteApiCaller;
    private ServiceRegistry serviceRegistry;
    private JsonRpcBridgeRegistry jsonRpcBridgeRegistry;
    private Endpoint endpoint;
    private String address;
    private Proxy proxy;
    private UrlFetchPluginService urlFetchPluginService;
    private Region region;
    private StringMatcher stringMatcher;
    private PluginLoader pluginLoader;
    private Batch batch;
    private SiteLookup siteLookup;
    private Scheduler scheduler;
    private Monitor monitor;
    private Profile profile;
    private FileService storage;
    private Notifier notifier;
    private Validator validator;
    private Tracker tracker;
    private ValueHolder<Payload> holder;
    private ValueHolder<FileDownloadStatusRecorder> fileStatusHolder;
    private PageFetcher pageFetcher;
    private CrawlAlertService crawlAlertService;
    private CrawlAlertService alternateCrawlAlertService;
    private CacheClient cacheClient;
    private Environment environment;
    private CrawlRecordStore crawlRecordStore;
    private IHadoopConnectPort hadoopConnectPort;
    private ISystemLogPort systemLogPort;
    private IEngineTaskRecordPort taskRecordPort;
    private NoticeDao noticeDao;
    private DataDeployer dataDeployer;
    private SiteDataService siteDataService;
    private PoolConfig poolConfig;

    /**
     * Takes the data repository and the cache client and builds the components over this context,
     * in the order they read each other: DAOs and stores first, then the registries.
     */
    public void buildComponents(DataRepository repository, CacheClient cacheClient, CacheClient localCache) {
        // The repository and cache client are stored before any component is constructed, so a
        // constructor below that reads them back through this context already finds them set.
        this.dataRepository = repository;
        this.cacheClient = cacheClient;
        // The manager wraps the client just stored; setCacheClient rebuilds it the same way, so
        // getCache and getCacheClient stay on one client.
        this.cache = new CacheManagerImpl(cacheClient);
        // A queue store set through setQueueStore before this call is replaced here, so the start
        // has to swap in a different store after buildComponents returns.
        this.queueStore = new JdoQueueStore(this);
        this.queue = new TaskMessageQueue(this);
        this.queueTableManager = new DefaultQueueTableManager(this);
        this.pluginDeployer = new PluginDeployer();
        this.dataDeployer = new DataDeployer(this);
        this.crawlDataService = new CrawlDataManager(this);
        this.rulesDao = new RulesTableDao(this);
        this.dataRulesDao = new DataRulesVerDao(this);
        this.requestStore = new CrawlerRequestRepository(this);
        this.statisticDao = new StatisticsStore(this);
        this.source = new ExportDataStore(this);
        this.pluginDao = new PluginTableDao(this);
        this.pluginConfigDao = new PluginConfigTableDao(this);
        this.crawlDataLogService = new CrawlDataLogTableDao(this);
        this.pool = new ResourcePool(this);
        this.taskStore = new CacheTaskStore(this);
        this.siteTableDao = new SiteTableDaoImpl(this);
        this.deployTableDao = new DeployTableDaoImpl(this);
        this.urlCheckDao = new UrlCheckDaoImpl(this);
        this.interTableStore = new InterTableStore(this);
        // Settings rows are read and written under the PROJECT name, so another name here would
        // select a different set of rows.
        this.propertyService = new SystemConfigService(this, PROJECT);
        this.configStore = new ConfigManager(this);
        this.storage = new FileStore(this);
        this.siteDataService = new SiteDataServiceImpl(this);
        this.appComponents = new AppComponents(this);
        this.daoFactory = new DaoFactory(this);
        this.noticeDao = new NoticeDao(this);
        this.crawlAlertService = new CrawlAlertManager(this);
        this.scheduleInitializer = new ScheduleInitializer(this);
        this.componentRegistry = new ComponentRegistry(this);
        this.serviceRegistry = new ServiceRegistryImpl(this);
        this.listener = new Listener(this);
        this.cachedStoreProvider = new CachedStoreProvider(this);
        this.jsonRpcBridgeRegistry = new JsonRpcBridgeProvider();
        this.pluginLoader = new PluginLoader(this);
        // These three, like PluginDeployer, LogFileReader and StatisticRegion, are built without
        // the context, so they take nothing assigned above.
        this.auth = new LocalAccountAuth();
        this.systemLogPort = new LocalAccountPort();
        this.hadoopConnectPort = new EmptyHadoopConnectPort();
        // One HttpFetcher serves as both the page fetcher and the HTTP interface caller, so the
        // two share whatever state it keeps; replacing one through its setter leaves the other on
        // this instance.
        HttpFetcher fetcher = new HttpFetcher(this);
        this.pageFetcher = fetcher;
        this.httpInterCaller = fetcher;
        this.cookieLoader = new RequestCookieLoader(this);
        this.notifier = new RequestChangeNotifier(this);
        this.crawlRecordStore = new CrawlUrlErrorStore(this);
        this.pipeline = new FilterPipeline(this);
        this.urlFetchPluginService = new UrlFetchPluginManager(this);
        this.crawlUrlDao = new CrawlUrlTableDao(this);
        this.crawlBotApi = new CrawlBotServiceImpl(this);
        this.logFileAccess = new LogFileReader();
        this.region = new StatisticRegion();
        this.siteLookup = new SitePageLookup(this);
        // Time zone, language, system id and version, read from the stored properties.
        this.configStore.initialize();
    }

    /**
     * The SystemConfigService built under PROJECT; like every component buildComponents assigns,
     * it is null until that method has run.
     */
    public ConfigService getPropertyService() {
        return propertyService;
    }

    public QueueTableManager getQueueTableManager() {
        return queueTableManager;
    }

    public DataRepository getDataRepository() {
        return dataRepository;
    }

    public TaskStore getTaskStore() {
        return taskStore;
    }

    /**
     * Replaces the CacheTaskStore built by buildComponents; a call made before buildComponents is
     * lost, because that method assigns the field again.
     */
    public void setTaskStore(TaskStore taskStore) {
        this.taskStore = taskStore;
    }

    public CookieLoader getCookieLoader() {
        return cookieLoader;
    }

    public void setCookieLoader(CookieLoader cookieLoader) {
        this.cookieLoader = cookieLoader;
    }

    public CookieLoader getSecondaryCookieLoader() {
        return secondaryCookieLoader;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * The value was read from SystemConfig when this object was constructed, so a later change to
     * url.fetch.timeout is not seen here. getServerUrl and getContextPath, by contrast, read
     * SystemConfig on each call.
     */
    public int getSize() {
        return size;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public Stream getStream() {
        return stream;
    }

    public String getText() {
        return text;
    }

    public CachedStoreProvider getCachedStoreProvider() {
        return cachedStoreProvider;
    }

    /** A new plug-in pool on each call: UrlFetchPluginManager keeps one per plug-in. */
    public ValueHolder<UrlFetchPlugin> newUrlFetchPluginPool() {
        return new UrlFetchPluginPool(this);
    }

    public Delay getDelayFor(Long value) {
        return null;
    }

    public void setDelay(Long value) {
        this.delay = value;
    }

    public Retry getRetry() {
        return retry;
    }

    public void setRetry(Retry retry) {
        this.retry = retry;
    }

    public CrawlBotApi getCrawlBotApi() {
        return crawlBotApi;
    }

    public void setCrawlBotApi(CrawlBotApi crawlBotApi) {
        this.crawlBotApi = crawlBotApi;
    }

    public Referer getReferer() {
        return referer;
    }

    public void setReferer(Referer referer) {
        this.referer = referer;
    }

    public CrawlDataService getCrawlDataService() {
        return crawlDataService;
    }

    public void setCrawlDataService(CrawlDataService crawlDataService) {
        this.crawlDataService = crawlDataService;
    }

    public CacheManager getCache() {
        return cache;
    }

    /**
     * Replaces only the manager: cacheClient and getCacheClient keep the old client, so after this
     * call the two can refer to different clients. setCacheClient replaces both together.
     */
    public void setCache(CacheManager cache) {
        this.cache = cache;
    }

    public RulesDao getRulesDao() {
        return rulesDao;
    }

    public void setRulesDao(RulesDao rulesDao) {
        this.rulesDao = rulesDao;
    }

    public UrlMatcher getCrawlUrlDao() {
        return crawlUrlDao;
    }

    public void setCrawlUrlDao(UrlMatcher crawlUrlDao) {
        this.crawlUrlDao = crawlUrlDao;
    }

    public DeployTableDao getDeployTableDao() {
        return deployTableDao;
    }

    public void setDeployTableDao(DeployTableDao deployTableDao) {
        this.deployTableDao = deployTableDao;
    }

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public SiteTableDao getSiteTableDao() {
        return siteTableDao;
    }

    public void setSiteTableDao(SiteTableDao siteTableDao) {
        this.siteTableDao = siteTableDao;
    }

    public HttpInterCaller getHttpInterCaller() {
        return httpInterCaller;
    }

    /**
     * Only this role moves; getPageFetcher still returns the HttpFetcher built in buildComponents.
     */
    public void setHttpInterCaller(HttpInterCaller httpInterCaller) {
        this.httpInterCaller = httpInterCaller;
    }

    public UrlCheckDao getUrlCheckDao() {
        return urlCheckDao;
    }

    public void setUrlCheckDao(UrlCheckDao urlCheckDao) {
        this.urlCheckDao = urlCheckDao;
    }

    public RequestMethod getMethod() {
        return method;
    }

    public void setMethod(RequestMethod method) {
        this.method = method;
    }

    public PluginDao getPluginDao() {
        return pluginDao;
    }

    public void setPluginDao(PluginDao pluginDao) {
        this.pluginDao = pluginDao;
    }

    public PluginConfigDao getPluginConfigDao() {
        return pluginConfigDao;
    }

    public void setPluginConfigDao(PluginConfigDao pluginConfigDao) {
        this.pluginConfigDao = pluginConfigDao;
    }

    public RequestStore getRequestStore() {
        return requestStore;
    }

    public void setRequestStore(RequestStore requestStore) {
        this.requestStore = requestStore;
    }

    public CookieLoader getDefaultCookieLoader() {
        return defaultCookieLoader;
    }

    public void setDefaultCookieLoader(CookieLoader defaultCookieLoader) {
        this.defaultCookieLoader = defaultCookieLoader;
    }

    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    public StatisticDao getStatisticDao() {
        return statisticDao;
    }

    public void setStatisticDao(StatisticDao statisticDao) {
        this.statisticDao = statisticDao;
    }

    public ComponentRegistry getComponentRegistry() {
        return componentRegistry;
    }

    public void setComponentRegistry(ComponentRegistry componentRegistry) {
        this.componentRegistry = componentRegistry;
    }

    public ConfigStore getConfigStore() {
        return configStore;
    }

    /**
     * The given store is not initialized here. buildComponents initializes only the ConfigManager
     * it builds, so a replacement that needs initialize has to get that call from its caller.
     */
    public void setConfigStore(ConfigStore configStore) {
        this.configStore = configStore;
    }

    public DaoFactory getDaoFactory() {
        return daoFactory;
    }

    public void setDaoFactory(DaoFactory daoFactory) {
        this.daoFactory = daoFactory;
    }

    public AppComponents getAppComponents() {
        return appComponents;
    }

    public void setAppComponents(AppComponents appComponents) {
        this.appComponents = appComponents;
    }

    public Pool getPool() {
        return pool;
    }

    public void setPool(Pool pool) {
        this.pool = pool;
    }

    public TaskQueue getQueue() {
        return queue;
    }

    /**
     * TaskQueue can be given as a lambda or method reference, as the start test does with
     * List::add to capture messages. Nothing here keeps the previous queue, so a caller that swaps
     * it temporarily must hold on to the old one and put it back.
     */
    public void setQueue(TaskQueue queue) {
        this.queue = queue;
    }

    public QueueStoreApi getQueueStore() {
        return queueStore;
    }

    /**
     * Swaps the JdoQueueStore built by buildComponents; the call has to come after that method,
     * which assigns the field unconditionally.
     */
    public void setQueueStore(QueueStoreApi queueStore) {
        this.queueStore = queueStore;
    }

    public QueueConfigRegistry getConfigRegistry() {
        return configRegistry;
    }

    public void setConfigRegistry(QueueConfigRegistry configRegistry) {
        this.configRegistry = configRegistry;
    }

    /**
     * Builds a new QueueConfigSource on every call instead of keeping one, so two calls never
     * return the same instance.
     */
    public ConfigSource getConfigSource() {
        return new QueueConfigSource(this);
    }

    /**
     * Returns the process-wide ConsumerHub singleton rather than a field, so every context in the
     * JVM gets the same hub and no setter here can replace it.
     */
    public ConsumerHub getConsumerHub() {
        return ConsumerHub.getInstance();
    }

    public DataRulesDao getDataRulesDao() {
        return dataRulesDao;
    }

    public void setDataRulesDao(DataRulesDao dataRulesDao) {
        this.dataRulesDao = dataRulesDao;
    }

    public CrawlDataLogService getCrawlDataLogService() {
        return crawlDataLogService;
    }

    public void setCrawlDataLogService(CrawlDataLogService crawlDataLogService) {
        this.crawlDataLogService = crawlDataLogService;
    }

    public LogFileAccess getLogFileAccess() {
        return logFileAccess;
    }

    public void setLogFileAccess(LogFileAccess logFileAccess) {
        this.logFileAccess = logFileAccess;
    }

    public PluginDeployer getPluginDeployer() {
        return pluginDeployer;
    }

    public void setPluginDeployer(PluginDeployer pluginDeployer) {
        this.pluginDeployer = pluginDeployer;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public ScheduleInitializer getScheduleInitializer() {
        return scheduleInitializer;
    }

    public void setScheduleInitializer(ScheduleInitializer scheduleInitializer) {
        this.scheduleInitializer = scheduleInitializer;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Pipeline getPipeline() {
        return pipeline;
    }

    public void setPipeline(Pipeline pipeline) {
        this.pipeline = pipeline;
    }

    public Sink getSink() {
        return sink;
    }

    public void setSink(Sink sink) {
        this.sink = sink;
    }

    public ContentSource getSource() {
        return source;
    }

    public void setSource(ContentSource source) {
        this.source = source;
    }

    public InterTableStore getInterTableStore() {
        return interTableStore;
    }

    public RemoteApiCaller getRemoteApiCaller() {
        return remoteApiCaller;
    }

    public void setRemoteApiCaller(RemoteApiCaller remoteApiCaller) {
        this.remoteApiCaller = remoteApiCaller;
    }

    public ServiceRegistry getServiceRegistry() {
        return serviceRegistry;
    }

    public void setServiceRegistry(ServiceRegistry registry) {
        this.serviceRegistry = registry;
    }

    public JsonRpcBridgeRegistry getJsonRpcBridgeRegistry() {
        return jsonRpcBridgeRegistry;
    }

    public void setJsonRpcBridgeRegistry(JsonRpcBridgeRegistry registry) {
        this.jsonRpcBridgeRegistry = registry;
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Holds whatever setAddress stored; it is unrelated to getServerUrl, which comes from
     * SystemConfig's base path.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Read from SystemConfig on each call, so a change to base.path at run time takes effect at
     * once.
     */
    public String getServerUrl() {
        return SystemConfig.getInstance().getBasePath();
    }

    public String getContextPath() {
        return SystemConfig.getInstance().getContextPath();
    }

    public String getAppUrl() {
        return getServerUrl() + getContextPath();
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * A java.net.Proxy, not java.lang.reflect.Proxy. buildComponents does not set it, so it is
     * null until setProxy is called.
     */
    public Proxy getProxy() {
        return proxy;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public UrlFetchPluginService getUrlFetchPluginService() {
        return urlFetchPluginService;
    }

    public void setUrlFetchPluginService(UrlFetchPluginService urlFetchPluginService) {
        this.urlFetchPluginService = urlFetchPluginService;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public StringMatcher getStringMatcher() {
        return stringMatcher;
    }

    public void setStringMatcher(StringMatcher stringMatcher) {
        this.stringMatcher = stringMatcher;
    }

    public PluginLoader getPluginLoader() {
        return pluginLoader;
    }

    public void setPluginLoader(PluginLoader pluginLoader) {
        this.pluginLoader = pluginLoader;
    }

    public Batch getBatch() {
        return batch;
    }

    public void setBatch(Batch batch) {
        this.batch = batch;
    }

    public SiteLookup getSiteLookup() {
        return siteLookup;
    }

    public void setSiteLookup(SiteLookup siteLookup) {
        this.siteLookup = siteLookup;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public Monitor getMonitor() {
        return monitor;
    }

    public void setMonitor(Monitor monitor) {
        this.monitor = monitor;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public FileService getStorage() {
        return storage;
    }

    public void setStorage(FileService storage) {
        this.storage = storage;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public void setNotifier(Notifier notifier) {
        this.notifier = notifier;
    }

    public Validator getValidator() {
        return validator;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    public ValueHolder<Payload> getHolder() {
        return holder;
    }

    public void setHolder(ValueHolder<Payload> holder) {
        this.holder = holder;
    }

    public ValueHolder<FileDownloadStatusRecorder> getFileStatusHolder() {
        return fileStatusHolder;
    }

    public void setFileStatusHolder(ValueHolder<FileDownloadStatusRecorder> fileStatusHolder) {
        this.fileStatusHolder = fileStatusHolder;
    }

    public PageFetcher getPageFetcher() {
        return pageFetcher;
    }

    /**
     * Only this role moves; getHttpInterCaller keeps returning the HttpFetcher built in
     * buildComponents.
     */
    public void setPageFetcher(PageFetcher pageFetcher) {
        this.pageFetcher = pageFetcher;
    }

    public CrawlAlertService getCrawlAlertService() {
        return crawlAlertService;
    }

    public void setCrawlAlertService(CrawlAlertService crawlAlertService) {
        this.crawlAlertService = crawlAlertService;
    }

    public CrawlAlertService getAlternateCrawlAlertService() {
        return alternateCrawlAlertService;
    }

    public void setAlternateCrawlAlertService(CrawlAlertService alternateCrawlAlertService) {
        this.alternateCrawlAlertService = alternateCrawlAlertService;
    }

    public CacheClient getCacheClient() {
        return cacheClient;
    }

    public void setCacheClient(CacheClient cacheClient) {
        this.cacheClient = cacheClient;
        // Rebuilding the manager keeps getCache and getCacheClient on the same client; a manager
        // set earlier through setCache is discarded.
        this.cache = new CacheManagerImpl(cacheClient);
    }

    public Environment getEnvironment() {
        return environment;
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    public CrawlRecordStore getCrawlRecordStore() {
        return crawlRecordStore;
    }

    public IHadoopConnectPort getHadoopConnectPort() {
        return hadoopConnectPort;
    }

    public ISystemLogPort getSystemLogPort() {
        return systemLogPort;
    }

    public IEngineTaskRecordPort getTaskRecordPort() {
        return taskRecordPort;
    }

    /**
     * A new ApiCodeConfig over this context on each call; nothing is cached between calls.
     */
    public ApiCodeConfig getApiCodeConfig() {
        return new ApiCodeConfig(this);
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

    public DataDeployer getDataDeployer() {
        return dataDeployer;
    }

    public SiteDataService getSiteDataService() {
        return siteDataService;
    }

    public PoolConfig getPoolConfig() {
        return poolConfig;
    }
}
