/*
 * Builds and holds one instance of each crawler service, all created from the same AppContext when
 * the registry is constructed. Each component sits in its own field behind a getter and setter
 * pair: the getter returns whatever the field currently holds, and the setter swaps in another
 * object without touching the other slots. Calling initComponents again rebuilds every slot from
 * the given context and drops any instance installed through a setter. No component is handed to
 * another here, so the order of construction carries no dependency between them.
 */
package app.crawler;

/**
 * Final, so the set of slots cannot be widened by subclassing; a new service needs a field, an
 * assignment in initComponents and its own accessor pair.
 */
public final class ComponentRegistry {

    /**
     * Declared first but assigned near the end of initComponents; the order of these field
     * declarations has no effect on when each one is built.
     */
    private ResponseParser responseParser;
    private RemoteApi remoteApi;
    /**
     * Typed by the CrawlUrlApi interface while its accessors use the CrawlUrlService name, so
     * setCrawlUrlService accepts any CrawlUrlApi.
     */
    private CrawlUrlApi crawlUrlService;
    private QueueDataService queueDataService;
    private UrlBatchApi urlBatchOperations;
    /**
     * Typed as DataService although built as CrawlerDeployService, so getCrawlerDeployService
     * exposes only what DataService declares.
     */
    private DataService crawlerDeployService;
    private ProxySelector proxySelector;
    private CrawlBotService crawlBotService;
    private SiteService siteService;
    private PageInfoLookup pageInfoLookup;
    private HeaderMap headerMap;
    private CharsetCodec charsetCodec;
    /**
     * Its accessors are named getSystemSettings and setSystemSettings rather than after this
     * field.
     */
    private SystemSettings systemSettingService;
    private NoticeService noticeService;
    private JsonMapper jsonMapper;
    private InterTableApi httpInterTableService;
    private DnsResolver dnsResolver;
    private PluginConfigApi pluginConfigService;
    private HttpRequestService httpRequestService;
    /**
     * Holds a TextFormatter built as LogSinkImpl; its accessors are getLogSink and setLogSink.
     */
    private TextFormatter logSink;
    private FileDownloadApi fileDownloadService;
    private StatisticsApi statisticsService;
    private DataRulesApi dataRulesService;
    private CrawlTaskLog crawlTaskLog;
    private RequestQueue requestQueue;
    private BatchSender batchSender;
    private ConnectionPool connectionPool;
    private KeepAliveTimer keepAliveTimer;
    private FormEncoder formEncoder;
    private ResourceMapper resourceMapper;
    private CrawlLabelApi crawlLabelApi;
    /**
     * Typed and built as the same class, ResponseCache, so anything passed to setResponseCache
     * must be a ResponseCache or a subclass of it.
     */
    private ResponseCache responseCache;

    public ComponentRegistry(AppContext context) {
        // Delegates to initComponents, so once the constructor returns every field holds a freshly
        // built component; if any component constructor throws, the exception leaves this
        // constructor and no registry is produced.
        initComponents(context);
    }

    /**
     * Public, so it can run again after construction: each call replaces all 32 fields with new
     * instances built from context, discarding anything installed through setters. The same
     * context reference is passed unchanged to every component.
     */
    public void initComponents(AppContext context) {
        this.remoteApi = new RemoteApiImpl(context);
        this.crawlUrlService = new CrawlUrlService(context);
        this.queueDataService = new QueueDataServiceImpl(context);
        this.urlBatchOperations = new UrlBatchOperations(context);
        this.crawlerDeployService = new CrawlerDeployService(context);
        this.proxySelector = new ProxySelectorImpl(context);
        this.crawlBotService = new CrawlBotServiceImpl(context);
        this.siteService = new SiteServiceImpl(context);
        // The PageInfoLookup slot is filled by a ServiceProxy instance, so code that casts to the
        // concrete type should expect ServiceProxy.
        this.pageInfoLookup = new ServiceProxy(context);
        this.headerMap = new HeaderMapImpl(context);
        this.charsetCodec = new CharsetCodecImpl(context);
        this.systemSettingService = new SystemSettingService(context);
        this.noticeService = new NoticeServiceImpl(context);
        this.jsonMapper = new JsonMapperImpl(context);
        this.httpInterTableService = new HttpInterTableService(context);
        this.dnsResolver = new DnsResolverImpl(context);
        this.pluginConfigService = new PluginConfigService(context);
        this.httpRequestService = new HttpRequestServiceImpl(context);
        this.logSink = new LogSinkImpl(context);
        // ResponseCache receives only the context like the others, so its position among these
        // assignments does not matter to the shown code.
        this.responseCache = new ResponseCache(context);
        this.fileDownloadService = new FileDownloadService(context);
        this.statisticsService = new StatisticsService(context);
        this.dataRulesService = new DataRulesService(context);
        this.crawlTaskLog = new CrawlTaskLogImpl(context);
        this.requestQueue = new RequestQueueImpl(context);
        this.batchSender = new BatchSenderImpl(context);
        this.keepAliveTimer = new KeepAliveTimerImpl(context);
        this.resourceMapper = new ResourceMapperImpl(context);
        this.crawlLabelApi = new CrawlLabelApiImpl(context);
        this.responseParser = new ResponseParserImpl(context);
        // The connection pool slot is filled by a ConnectionPoolImpl instance, and the form encoder
        // slot by FormEncoderImpl; these are distinct objects.
        this.connectionPool = new ConnectionPoolImpl(context);
        this.formEncoder = new FormEncoderImpl(context);
    }


    public ResponseParser getResponseParser() {
        // Returns the field as it stands; it is null only if a setter stored null, because
        // initComponents fills every slot.
        return responseParser;
    }

    public void setResponseParser(ResponseParser responseParser) {
        // No null check or validation: whatever is passed, null included, is what later
        // getResponseParser calls return, until the next initComponents call overwrites it.
        this.responseParser = responseParser;
    }

    public RemoteApi getRemoteApi() {
        return remoteApi;
    }

    public void setRemoteApi(RemoteApi remoteApi) {
        this.remoteApi = remoteApi;
    }

    public CrawlUrlApi getCrawlUrlService() {
        return crawlUrlService;
    }

    public void setCrawlUrlService(CrawlUrlApi crawlUrlService) {
        this.crawlUrlService = crawlUrlService;
    }

    /**
     * Returns the QueueDataService field.
     */
    public QueueDataService getQueueDataService() {
        return queueDataService;
    }

    public void setQueueDataService(QueueDataService queueDataService) {
        // Replaces only this slot; components already handed out keep any reference they obtained
        // earlier.
        this.queueDataService = queueDataService;
    }

    /**
     * Returns the UrlBatchApi built as UrlBatchOperations.
     */
    public UrlBatchApi getUrlBatchOperations() {
        return urlBatchOperations;
    }

    public void setUrlBatchOperations(UrlBatchApi urlBatchOperations) {
        this.urlBatchOperations = urlBatchOperations;
    }

    public DataService getCrawlerDeployService() {
        // Callers receive the CrawlerDeployService instance seen through the DataService type.
        return crawlerDeployService;
    }

    public void setCrawlerDeployService(DataService crawlerDeployService) {
        this.crawlerDeployService = crawlerDeployService;
    }

    public ProxySelector getProxySelector() {
        return proxySelector;
    }

    public void setProxySelector(ProxySelector proxySelector) {
        this.proxySelector = proxySelector;
    }

    /**
     * Returns the CrawlBotService built as CrawlBotServiceImpl.
     */
    public CrawlBotService getCrawlBotService() {
        return crawlBotService;
    }

    public void setCrawlBotService(CrawlBotService crawlBotService) {
        this.crawlBotService = crawlBotService;
    }

    /**
     * Returns the SiteService built as SiteServiceImpl.
     */
    public SiteService getSiteService() {
        return siteService;
    }

    public void setSiteService(SiteService siteService) {
        this.siteService = siteService;
    }

    public PageInfoLookup getPageInfoLookup() {
        return pageInfoLookup;
    }

    public void setPageInfoLookup(PageInfoLookup pageInfoLookup) {
        // Any PageInfoLookup may replace the ServiceProxy built in initComponents.
        this.pageInfoLookup = pageInfoLookup;
    }

    public HeaderMap getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(HeaderMap headerMap) {
        this.headerMap = headerMap;
    }

    public CharsetCodec getCharsetCodec() {
        return charsetCodec;
    }

    public void setCharsetCodec(CharsetCodec charsetCodec) {
        this.charsetCodec = charsetCodec;
    }

    public SystemSettings getSystemSettings() {
        return systemSettingService;
    }

    public void setSystemSettings(SystemSettings systemSettingService) {
        this.systemSettingService = systemSettingService;
    }

    public NoticeService getNoticeService() {
        return noticeService;
    }

    public void setNoticeService(NoticeService noticeService) {
        this.noticeService = noticeService;
    }

    public JsonMapper getJsonMapper() {
        return jsonMapper;
    }

    public void setJsonMapper(JsonMapper jsonMapper) {
        this.jsonMapper = jsonMapper;
    }

    public InterTableApi getHttpInterTableService() {
        return httpInterTableService;
    }

    public void setHttpInterTableService(InterTableApi httpInterTableService) {
        this.httpInterTableService = httpInterTableService;
    }

    public DnsResolver getDnsResolver() {
        return dnsResolver;
    }

    public void setDnsResolver(DnsResolver dnsResolver) {
        this.dnsResolver = dnsResolver;
    }

    public PluginConfigApi getPluginConfigService() {
        return pluginConfigService;
    }

    public void setPluginConfigService(PluginConfigApi pluginConfigService) {
        this.pluginConfigService = pluginConfigService;
    }

    /**
     * Returns the HttpRequestService built as HttpRequestServiceImpl.
     */
    public HttpRequestService getHttpRequestService() {
        return httpRequestService;
    }

    public void setHttpRequestService(HttpRequestService httpRequestService) {
        this.httpRequestService = httpRequestService;
    }

    public TextFormatter getLogSink() {
        return logSink;
    }

    public void setLogSink(TextFormatter logSink) {
        this.logSink = logSink;
    }

    public FileDownloadApi getFileDownloadService() {
        return fileDownloadService;
    }

    public void setFileDownloadService(FileDownloadApi fileDownloadService) {
        this.fileDownloadService = fileDownloadService;
    }

    public StatisticsApi getStatisticsService() {
        return statisticsService;
    }

    public void setStatisticsService(StatisticsApi statisticsService) {
        this.statisticsService = statisticsService;
    }

    public ResponseCache getResponseCache() {
        // Returns the concrete ResponseCache directly, so callers can use members of that class
        // itself.
        return responseCache;
    }

    public void setResponseCache(ResponseCache responseCache) {
        this.responseCache = responseCache;
    }

    public DataRulesApi getDataRulesService() {
        return dataRulesService;
    }

    public void setDataRulesService(DataRulesApi dataRulesService) {
        this.dataRulesService = dataRulesService;
    }

    public CrawlTaskLog getCrawlTaskLog() {
        return crawlTaskLog;
    }

    public void setCrawlTaskLog(CrawlTaskLog crawlTaskLog) {
        this.crawlTaskLog = crawlTaskLog;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public BatchSender getBatchSender() {
        return batchSender;
    }

    public void setBatchSender(BatchSender batchSender) {
        this.batchSender = batchSender;
    }

    public ConnectionPool getConnectionPool() {
        // Returns the ConnectionPoolImpl built in initComponents unless it was replaced through
        // setConnectionPool.
        return connectionPool;
    }

    public void setConnectionPool(ConnectionPool connectionPool) {
        this.connectionPool = connectionPool;
    }

    public KeepAliveTimer getKeepAliveTimer() {
        return keepAliveTimer;
    }

    public void setKeepAliveTimer(KeepAliveTimer keepAliveTimer) {
        this.keepAliveTimer = keepAliveTimer;
    }

    public ResourceMapper getResourceMapper() {
        return resourceMapper;
    }

    public void setResourceMapper(ResourceMapper resourceMapper) {
        this.resourceMapper = resourceMapper;
    }

    public CrawlLabelApi getCrawlLabelApi() {
        return crawlLabelApi;
    }

    public void setCrawlLabelApi(CrawlLabelApi crawlLabelApi) {
        this.crawlLabelApi = crawlLabelApi;
    }

    public FormEncoder getFormEncoder() {
        return formEncoder;
    }

    public void setFormEncoder(FormEncoder formEncoder) {
        // Swapping the form encoder leaves the connection pool slot untouched; each slot is
        // replaced independently of the others.
        this.formEncoder = formEncoder;
    }
}
