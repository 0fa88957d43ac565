package app.crawler;

/**
 * The objects JsonRpcServiceRegistrar exports to JSON-RPC clients, one getter per exported service
 * name. jabsorb registers any object, so the getters return the services untyped.
 */
public interface ServiceRegistry {

    /**
     * Adding an exported service means adding a getter here and in every implementation; null
     * returns are allowed.
     */
    Object getWebCrawlerAppService();

    Object getCrawlRulesService();

    Object getCrawlUrlImportService();

    Object getCrawlDataService();

    Object getCrawlUrlService();

    Object getDataDeployService();

    Object getSiteCrawlTestService();

    Object getSiteSpiderService();

    Object getSiteTasksService();

    Object getScheduleService();

    Object getBackupService();

    Object getSystemService();

    Object getEmailNoticeService();

    Object getUrlCheckService();

    Object getHttpInterService();

    Object getPluginService();

    Object getPluginConfigService();

    Object getHttpRequestService();

    Object getLogService();

    Object getLanguageService();

    Object getAccountManageService();

    Object getMorePermissions();

    Object getErrorReportJsonRpcService();

    Object getFileDownloadStatusService();

    Object getCrawlStatisticService();

    Object getCrawlRulesVerService();

    Object getCrawlDataLogService();

    Object getAppLogsService();

    Object getConfigService();

    Object getCrawlQueueService();

    Object getCrawlUrlExceptionService();

    Object getCrawlAlertService();

    Object getCrawlDataExportService();

    Object getSystemResetService();
}
