/*
 * Builds one instance of each DAO and cron handler from the same AppContext when constructed and
 * hands out those shared instances through getters. Each setter swaps the instance that later
 * getter calls return.
 */
package app.crawler;

public class DaoFactory {

	private TaskDao taskDao;
	private SessionDao sessionDao;

	private DeployQueueCronHandler deployQueueHandler;
	private ReloadTaskHandler reloadTaskHandler;
	private SiteUrlCronTask siteUrlCronTask;

	private ConfigDao configDao;
	private SiteDao siteDao;
	private UrlDao urlDao;
	private CrawlDao crawlDao;
	private RecordDao recordDao;

	/**
	 * Every component is created eagerly and receives the same ctx, so a getter returns null only
	 * after a setter has stored null.
	 */
	public DaoFactory(AppContext ctx) {
		siteDao = new SiteDao(ctx);
		urlDao = new UrlDao(ctx);
		taskDao = new TaskDao(ctx);
		sessionDao = new SessionDao(ctx);

		deployQueueHandler = new DeployQueueCronHandler(ctx);
		reloadTaskHandler = new ReloadTaskHandler(ctx);
		siteUrlCronTask = new SiteUrlCronTask(ctx);

		configDao = new ConfigDao(ctx);
		crawlDao = new CrawlDao(ctx);
		// The field is typed RecordDao but holds a DownloadStatusDao, which getRecordDao returns
		// until setRecordDao replaces it.
		recordDao = new DownloadStatusDao(ctx);
	}

	public SiteDao getSiteDao() {
		return siteDao;
	}

	/**
	 * Replacing a component affects only later getter calls. References that callers already
	 * obtained keep pointing at the old object.
	 */
	public void setSiteDao(SiteDao siteDao) {
		this.siteDao = siteDao;
	}

	public UrlDao getUrlDao() {
		return urlDao;
	}

	public void setUrlDao(UrlDao urlDao) {
		this.urlDao = urlDao;
	}

	public TaskDao getTaskDao() {
		return taskDao;
	}

	public void setTaskDao(TaskDao taskDao) {
		this.taskDao = taskDao;
	}

	public SessionDao getSessionDao() {
		return sessionDao;
	}

	public void setSessionDao(SessionDao sessionDao) {
		this.sessionDao = sessionDao;
	}

	public DeployQueueCronHandler getDeployQueueHandler() {
		return deployQueueHandler;
	}

	public void setDeployQueueHandler(DeployQueueCronHandler deployQueueHandler) {
		this.deployQueueHandler = deployQueueHandler;
	}

	public ReloadTaskHandler getReloadTaskHandler() {
		return reloadTaskHandler;
	}

	public void setReloadTaskHandler(ReloadTaskHandler reloadTaskHandler) {
		this.reloadTaskHandler = reloadTaskHandler;
	}

	public SiteUrlCronTask getSiteUrlCronTask() {
		return siteUrlCronTask;
	}

	public void setSiteUrlCronTask(SiteUrlCronTask siteUrlCronTask) {
		this.siteUrlCronTask = siteUrlCronTask;
	}

	public ConfigDao getConfigDao() {
		return configDao;
	}

	public void setConfigDao(ConfigDao configDao) {
		this.configDao = configDao;
	}

	public CrawlDao getCrawlDao() {
		return crawlDao;
	}

	public void setCrawlDao(CrawlDao crawlDao) {
		this.crawlDao = crawlDao;
	}

	public RecordDao getRecordDao() {
		return recordDao;
	}

	public void setRecordDao(RecordDao recordDao) {
		this.recordDao = recordDao;
	}

}
