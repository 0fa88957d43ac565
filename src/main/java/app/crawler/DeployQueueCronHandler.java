/*
 * Cron job that, given a schedule item carrying a siteId, loads that site and queues a crawl on
 * the site's deploy queue; if the site is missing, it logs a warning and ends the run without
 * queuing anything.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_SiteTable;

/**
 * 定时部署队列
 *
 */
public final class DeployQueueCronHandler extends AbstractScheduleExecutor {
    
    private AppContext context;

    public DeployQueueCronHandler(AppContext context) {
        super(context);
        this.context = context;
    }

    /**
     * 执行
     * @param item void
     */
    @Override
    public void execute(ScheduleItem item) {
        // The parameter must be stored as a Long; any other type fails the cast with a
        // ClassCastException.
        Long siteId = (Long) item.getParameter("siteId");

        Crawler_SiteTable site = this.context.getSiteTableDao().getSite(siteId);
        if(site == null) {
            LogUtil.warn(Messages.getMessage("site.not.found.id", siteId));
            return;
        }

        LogUtil.info(Messages.getMessage("cron.deploy.data", siteId));
        
        //进入队列
        new SiteScheduleHandler(this.context).scheduleCrawl(0, siteId, site.getDeployQueueName(), true);
    }
}
