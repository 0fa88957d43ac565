/*
 * Exposes the application's service objects to JSON-RPC clients by registering each one on a
 * jabsorb bridge under a fixed name, which clients use to call it. registerServices delegates to
 * registerAll, which fetches the service registry from the application context holder at call
 * time, so the application context must be set up before registration. The bridge names are not
 * always the getter's name, for example errorReportJsonRPCService, so changing a string changes
 * what clients must call. unregisterServices does nothing, so registered objects stay on the
 * bridge.
 */
package app.crawler;

import java.io.Serializable;

import org.jabsorb.JSONRPCBridge;

/**
 * 注册爬虫的JsonRpc服务
 */
public class JsonRpcServiceRegistrar implements Serializable, JsonRpcServiceProvider {
    /**
     * Keeps the serialized form of this class stable.
     */
    private static final long serialVersionUID = -2726262110306337530L;

    @Override
    public void registerServices(JSONRPCBridge bridge) {
        this.registerAll(bridge);
    }

    public void registerAll(JSONRPCBridge bridge) {
        // The registry is looked up on every call rather than held in a field.
        ServiceRegistry registry = AppContextHolder.getInstance().getDelegate()
                .getServiceRegistry();

        // registerObject binds this name to the instance; registering another object under an
        // existing name replaces the earlier one on the bridge.
        bridge.registerObject("webCrawlerAppService", registry.getWebCrawlerAppService());
        bridge.registerObject("crawlRulesService", registry.getCrawlRulesService());
        bridge.registerObject("crawlUrlImportService", registry.getCrawlUrlImportService());
        bridge.registerObject("crawlDataService", registry.getCrawlDataService());
        bridge.registerObject("crawlUrlService", registry.getCrawlUrlService());
        bridge.registerObject("dataDeployService", registry.getDataDeployService());
        bridge.registerObject("siteCrawlTestService", registry.getSiteCrawlTestService());
        bridge.registerObject("siteSpiderService", registry.getSiteSpiderService());
        bridge.registerObject("siteTasksService", registry.getSiteTasksService());
        bridge.registerObject("scheduleService", registry.getScheduleService());
        bridge.registerObject("backupService", registry.getBackupService());
        bridge.registerObject("systemService", registry.getSystemService());
        bridge.registerObject("emailNoticeService", registry.getEmailNoticeService());
        bridge.registerObject("urlCheckService", registry.getUrlCheckService());
        bridge.registerObject("httpInterService", registry.getHttpInterService());
        bridge.registerObject("pluginService", registry.getPluginService());
        bridge.registerObject("pluginConfigService", registry.getPluginConfigService());
        bridge.registerObject("httpRequestService", registry.getHttpRequestService());
        bridge.registerObject("logService", registry.getLogService());
        bridge.registerObject("languageService", registry.getLanguageService());
        bridge.registerObject("acountManageService", registry.getAccountManageService());
        bridge.registerObject("morePermissions", registry.getMorePermissions());
        bridge.registerObject("errorReportJsonRPCService", registry.getErrorReportJsonRpcService());
        bridge.registerObject("fileDownloadStatusService", registry.getFileDownloadStatusService());
        bridge.registerObject("crawlStatisticService", registry.getCrawlStatisticService());
        bridge.registerObject("crawlRulesVerService", registry.getCrawlRulesVerService());
        bridge.registerObject("crawlDataLogService", registry.getCrawlDataLogService());
        bridge.registerObject("appLogsService", registry.getAppLogsService());
        bridge.registerObject("configService", registry.getConfigService());
        bridge.registerObject("crawlQueueService", registry.getCrawlQueueService());
        bridge.registerObject("crawlUrlExceptionService", registry.getCrawlUrlExceptionService());
        bridge.registerObject("crawlAlertService", registry.getCrawlAlertService());
        bridge.registerObject("crawlDataExportService", registry.getCrawlDataExportService());
        bridge.registerObject("systemResetService", registry.getSystemResetService());
    }

    /**
     * Left empty: nothing is removed from the bridge.
     */
    @Override
    public void unregisterServices(JSONRPCBridge bridge) {
    }

}
