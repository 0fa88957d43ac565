/*
 * Scheduled job that reads the siteId parameter of the job. For a site whose isRepeat flag is
 * false, it logs the event and resets the site's URL crawl position to 0. Repeating sites are left
 * untouched.
 */
package app.crawler;

public final class SiteUrlCronTask extends AbstractScheduleExecutor {

	private AppContext context;

	public SiteUrlCronTask(AppContext context) {
		super(context);
		this.context = context;
	}

	@Override
	public void execute(ScheduleItem job) {
		Long siteId = (Long) job.getParameter("siteId");
		if (!context.getSiteTableDao().getSite(siteId).isRepeat()) {
			LogUtil.info(Messages.getMessage("cron.update.url", siteId));
			context.getDaoFactory().getUrlDao().updateCrawlPosition(siteId, 0);
		}
	}
}
