/*
 * Starts crawls and registers crawl configs with a session store. A site crawl is enqueued only
 * for sites with auto crawl on. runCrawl prepares a zero-delay config from its site record, then
 * registers it with the store picked by its filter regex and logs SUCCESS or FAILURE. On failure,
 * retryCrawl resubmits a copy with a raised counter until the configured fetch-times limit, then
 * saves a crawl record instead.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_SiteTable;

import java.util.List;

public final class CrawlTaskRunner implements TaskRunner {
    private AppContext context;

    public CrawlTaskRunner(AppContext context) {
        this.context = context;
    }

    @Override
    public void startSiteCrawl(Crawler_SiteTable table, Long parentTaskId) {
        // Sites whose auto flag is off are only logged. Other sites get a SiteCrawlJob enqueued
        // with the parent task id.
        if (!table.isAuto()) {
            LogUtil.info(Messages.format("site.auto.crawl.closed", table.getName()));
            return;
        }
        LogUtil.info(Messages.format("cron.crawl.site.start", table.getName()));
        new SiteCrawlJob(context).enqueueCrawlJob(table.getId(), null, parentTaskId);
    }

    @Override
    public String runCrawl(TaskConfig config, Long id, String parentTaskNo) {
        // Only a config with zero delay is prepared here. A config with any other delay goes
        // straight to registration with the fields it already carries.
        if (config.getDelayMillis() == 0) {
            // The task name is the app URL plus the "/_ah/remote/API111" path, resolved by
            // UrlResolver against the server URL.
            String appId = this.context.getServerUrl();
            String serverUrl = this.context.getAppUrl();
            StringBuilder builder2 = new StringBuilder();
            builder2.append(serverUrl);
            builder2.append("/_ah/remote/");
            builder2.append("API111");
            config.setTaskName(UrlResolver.resolve(appId, builder2.toString()));
            Crawler_SiteTable table = this.context.getSiteTableDao().getSite(id);
            // A missing site or an empty end URL throws before the site is saved or the store is
            // touched.
            if (table == null) {
                throw new ServiceException(Messages.format("site.not.found.id", id));
            }
            if ((config.getEndUrl() == null) || "".equals(config.getEndUrl())) {
                throw new ServiceException(Messages.format("crawldata.site.notfound.urls", table.getName()));
            }
            // The key the engine and the returned data look the site's page rules up by (SiteLookup.findSite).
            table.setCacheMd5Digest(String.valueOf(table.getId()));
            // The site is saved with its key before the config's task URL is set from it, so the
            // stored record and the config agree.
            this.context.getSiteTableDao().saveSite(table);
            config.setTaskUrl(table.getCacheMd5Digest());
            config.setCookies(this.context.getCookieLoader().loadCookies(table.getId(), table.getSessionMode()));
        }

        // The store is picked by the config's filter regex, and its spider name goes into the
        // success log and the error message.
        SessionStore session = this.context.getCachedStoreProvider().getStore(config.getFilterRegex());
        String factoryName = session.getSpiderName();
        try {
            session.registerHandler(config);
            this.context.getDaoFactory().getTaskDao().saveLog("DEFAULT_LOGS_SEQ", config.getEndUrl(), TaskKind.DATA_CRAWL, FileDownloadState.SUCCESS, factoryName);
            return "success";
        } catch (Exception e) {
            String message = e.getMessage();
            session.unregisterHandler(config);
            this.context.getDaoFactory().getTaskDao().saveLog("DEFAULT_LOGS_SEQ", config.getEndUrl(), TaskKind.DATA_CRAWL, FileDownloadState.FAILURE, message);
            boolean retryCrawl = this.retryCrawl(config, id, parentTaskNo, SystemConfig.getInstance().getUrlExceptionFetchTimes(), true);
            StringBuilder builder = new StringBuilder();
            builder.append("Spider '");
            builder.append(factoryName);
            builder.append("' fetch exception, isRetry=");
            builder.append(retryCrawl);
            LogUtil.error(builder.toString(), e);
            return "failure";
        }
    }

    @Override
    public boolean retryCrawl(TaskConfig config, Long id, String parentTaskNo, Integer retry, boolean autoRetry) {
        String taskUrl = config.getTaskUrl();
        String taskName = config.getTaskName();
        Long urlId = config.getOwnerId();
        String parentUrl = config.getStartUrl();
        String url = config.getEndUrl();
        String referer = config.getRefererUrl();
        Integer status = config.getMaxPages();
        Long lastRunTime = config.getLastRunTime();
        Integer priority = config.getPriority();
        Integer retryCount = config.getThreadCount();
        int delayMillis = config.getDelayMillis();
        String schedule = config.getSchedule();
        List ruleGroups = config.getRuleGroups();
        boolean proxyEnabled = config.isProxyEnabled();
        String filterRegex = config.getFilterRegex();
        boolean resubmitted = false;
        if (retryCount + 1 < SystemConfig.getInstance().getUrlExceptionFetchTimes()) {
            // The copy keeps every field but raises the counter by one and passes true in the
            // eighth argument. It is submitted in RETRY mode under the same id and parent task
            // number.
            context.getPool().getUrlQueue().submit(new TaskConfig(taskUrl, taskName, urlId, parentUrl, url, referer, status, true, schedule, lastRunTime, priority, retryCount + 1, ruleGroups, filterRegex, config.isRecrawl(), config.getCookies(), delayMillis, proxyEnabled, config.getMaxDepth()), id, parentTaskNo, RetryMode.RETRY.name(), null);
            resubmitted = true;
        } else {
            context.getCrawlRecordStore().saveRecord(lastRunTime, urlId, parentUrl, url, status, id);
            // Only with autoRetry on is the owner's retry count set to the given retry value.
            if (autoRetry) {
                context.getSiteTableDao().updateRetryTimes(urlId, retry);
            }
        }
        return resubmitted;
    }
}
