package app.crawler;

/**
 * The JSON-RPC services of one context. The facades are built with the context; the services that
 * are components of the context (ComponentRegistry slots, the alert manager) are read from it on each
 * call, so a component replaced through a setter is exported as it is now. A getter returns null
 * for a service this program has no object for (the bridge then leaves it out).
 */
public class ServiceRegistryImpl implements ServiceRegistry {

    private final AppContext context;

    /**
     * These fields are final and set in the constructor, so the getters that return them never
     * return null.
     */
    private final UrlCountService crawlUrlImportService;
    private final CrawlerDataService crawlDataService;
    private final CrawlerRpcService crawlUrlService;
    private final CrawlService siteTasksService;
    private final EmailNoticeService emailNoticeService;
    private final AlertService pluginConfigService;
    private final SpiderStatsService crawlStatisticService;
    private final CrawlRuleService crawlRulesVerService;
    private final CrawlUrlQueryApi crawlDataLogService;
    private final CacheController crawlDataExportService;
    private final CacheResetService systemResetService;
    private final LogService logService;
    private final SiteInfoApi webCrawlerAppService;
    private final LanguageSwitchService languageService;
    private final CrawlRulesService crawlRulesService;
    private final PluginService pluginService;
    private final QueueService crawlQueueService;
    private final SettingsService configService;
    private final BooleanSettingCreator morePermissions;
    private final SiteDataApi backupService;

    /**
     * Each facade is built once here and keeps the context it is given; the component-backed
     * getters do not use these fields.
     */
    public ServiceRegistryImpl(AppContext context) {
        this.context = context;
        this.crawlUrlImportService = new UrlCountService(context);
        this.crawlDataService = new CrawlerDataService(context);
        this.crawlUrlService = new CrawlerRpcService(context);
        this.siteTasksService = new CrawlService(context);
        this.emailNoticeService = new EmailNoticeService(context);
        this.pluginConfigService = new AlertService(context);
        this.crawlStatisticService = new SpiderStatsService(context);
        this.crawlRulesVerService = new CrawlRuleService(context);
        this.crawlDataLogService = new CrawlUrlQueryApi(context);
        this.crawlDataExportService = new CacheController(context);
        this.systemResetService = new CacheResetService(context);
        this.logService = new LogService(context);
        this.webCrawlerAppService = new SiteInfoApi(context);
        this.languageService = new LanguageSwitchService(context);
        this.crawlRulesService = new CrawlRulesService(context);
        this.pluginService = new PluginService(context);
        this.crawlQueueService = new QueueService(context);
        this.configService = new SettingsService(context);
        this.morePermissions = new BooleanSettingCreator(context);
        this.backupService = new SiteDataApi(context);
    }

    @Override
    public Object getWebCrawlerAppService() {
        // Backed by SiteInfoApi; as for several getters below, the exported name and the class
        // name differ.
        return webCrawlerAppService;
    }

    @Override
    public Object getCrawlRulesService() {
        return crawlRulesService;
    }

    @Override
    public Object getCrawlUrlImportService() {
        return crawlUrlImportService;
    }

    @Override
    public Object getCrawlDataService() {
        return crawlDataService;
    }

    @Override
    public Object getCrawlUrlService() {
        return crawlUrlService;
    }

    @Override
    public Object getDataDeployService() {
        // Whatever the registry slot holds at call time is returned, null included, so a slot set
        // later is exported from then on.
        return context.getComponentRegistry().getCrawlerDeployService();
    }

    @Override
    public Object getSiteCrawlTestService() {
        // Always null, as are getErrorReportJsonRpcService, getAppLogsService and
        // getCrawlUrlExceptionService.
        return null;
    }

    @Override
    public Object getSiteSpiderService() {
        return context.getComponentRegistry().getSiteService();
    }

    @Override
    public Object getSiteTasksService() {
        return siteTasksService;
    }

    @Override
    public Object getScheduleService() {
        // Read from the context itself rather than from its ComponentRegistry, again on every
        // call.
        return context.getCrawlBotApi();
    }

    @Override
    public Object getBackupService() {
        return backupService;
    }

    @Override
    public Object getSystemService() {
        return context.getComponentRegistry().getSystemSettings();
    }

    @Override
    public Object getEmailNoticeService() {
        return emailNoticeService;
    }

    @Override
    public Object getUrlCheckService() {
        return context.getComponentRegistry().getUrlBatchOperations();
    }

    @Override
    public Object getHttpInterService() {
        return context.getComponentRegistry().getHttpInterTableService();
    }

    @Override
    public Object getPluginService() {
        return pluginService;
    }

    @Override
    public Object getPluginConfigService() {
        // The AlertService built in the constructor, which hands SearchRecord entries to
        // PluginConfigApi.
        return pluginConfigService;
    }

    @Override
    public Object getHttpRequestService() {
        return context.getComponentRegistry().getHttpRequestService();
    }

    @Override
    public Object getLogService() {
        return logService;
    }

    @Override
    public Object getLanguageService() {
        return languageService;
    }

    @Override
    public Object getAccountManageService() {
        // Returns the same SettingsService instance as getConfigService, so state changed through
        // one name shows through the other.
        return configService;
    }

    @Override
    public Object getMorePermissions() {
        return morePermissions;
    }

    @Override
    public Object getErrorReportJsonRpcService() {
        return null;
    }

    @Override
    public Object getFileDownloadStatusService() {
        return context.getComponentRegistry().getFileDownloadService();
    }

    @Override
    public Object getCrawlStatisticService() {
        return crawlStatisticService;
    }

    @Override
    public Object getCrawlRulesVerService() {
        return crawlRulesVerService;
    }

    @Override
    public Object getCrawlDataLogService() {
        return crawlDataLogService;
    }

    @Override
    public Object getAppLogsService() {
        return null;
    }

    @Override
    public Object getConfigService() {
        return configService;
    }

    @Override
    public Object getCrawlQueueService() {
        return crawlQueueService;
    }

    @Override
    public Object getCrawlUrlExceptionService() {
        return null;
    }

    @Override
    public Object getCrawlAlertService() {
        // Read from the context on each call, like getScheduleService.
        return context.getCrawlAlertService();
    }

    @Override
    public Object getCrawlDataExportService() {
        return crawlDataExportService;
    }

    @Override
    public Object getSystemResetService() {
        return systemResetService;
    }
}
