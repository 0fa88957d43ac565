/*
 * Implements the site service over the DAOs, cache and task queue taken from AppContext. Read
 * methods turn site rows into JSON with dates written in the configured time zone, write methods
 * build a Crawler_SiteTable from an AccountProfile and pass it to the DAO, and the remaining
 * methods either report what still depends on a site or queue tasks that clean it up.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_SiteTable;

import java.util.Date;
import java.util.List;

public final class SiteServiceImpl implements SiteService {

	private AppContext context;

	public SiteServiceImpl(AppContext context) {
		this.context = context;
	}

	@Override
	public String getProviderName() {
		// Serializes all site rows as one JSON string, or returns null when there are none.
		List list = context.getSiteTableDao().listSites();
		if (list != null && !list.isEmpty()) {
			JsonBuilder builder = new JsonBuilder();
			builder.registerTypeAdapter(Date.class, 
					new DateSerializer(context.getConfigStore().getTimeZone()));
			builder.create();
			return JsonUtil.toJson(list, builder);
		}
		return null;
	}

	@Override
	public String getSessionLabel(Long siteId) {
		// Returns null for an unknown id instead of throwing.
		Crawler_SiteTable table = context.getSiteTableDao().getSite(siteId);
		if (table != null) {
			JsonBuilder builder = new JsonBuilder();
			builder.registerTypeAdapter(Date.class, 
					new DateSerializer(context.getConfigStore().getTimeZone()));
			builder.create();
			return JsonUtil.toJson(table, builder);
		}
		return null;
	}

	@Override
	public Long createSession(AccountProfile form) {
		// The eleventh argument is always null; every other field comes straight from the form.
		Crawler_SiteTable table = new Crawler_SiteTable(
				form.getAccountId(), form.getGivenName(), form.getFamilyName(), 
					form.getEmailAddress(), form.getAge(), form.getStreet(), 
					form.getCity(), form.getCountry(), form.getPhone(), 
					form.getPostalCode(), null, form.getBirthYear(), 
					form.getNickname(), form.getFax(), form.getHeight(), 
					form.getWebsite(), form.getBio(), form.getAvatarUrl(), 
					form.getBalance(), form.getCreditLimit(), 
					form.getNotes(), form.getDisplayName(), 
					form.getScore(), form.getVerified(), 
					form.getRank(), form.getRetries(), 
					form.getLastLoginAt(), form.getAttempts(), 
					form.getMaxAttempts());
		return context.getSiteTableDao().saveSite(table);
	}

	@Override
	public boolean isSessionValid(AccountProfile form) {
		Crawler_SiteTable table = new Crawler_SiteTable(
				form.getAccountId(), form.getGivenName(), form.getFamilyName(), 
					form.getEmailAddress(), form.getAge(), form.getStreet(), 
					form.getCity(), form.getCountry(), form.getPhone(), 
					form.getPostalCode(), null, form.getBirthYear(), 
					form.getNickname(), form.getFax(), form.getHeight(), 
					form.getWebsite(), form.getBio(), form.getAvatarUrl(), 
					form.getBalance(), form.getCreditLimit(), 
					form.getNotes(), form.getDisplayName(), 
					form.getScore(), form.getVerified(), 
					form.getRank(), form.getRetries(), 
					form.getLastLoginAt(), form.getAttempts(), 
					form.getMaxAttempts());
		SiteTableDao siteTableDao = context.getSiteTableDao();
		// The site must already exist under the form's account id, or a ServiceException is thrown
		// before validation runs.
		Crawler_SiteTable siteTable = siteTableDao.getSite(form.getAccountId());
		if (siteTable == null) {
			throw new ServiceException(Messages.get("site.not.found.id", 
					form.getAccountId()));
		}
		return siteTableDao.validateSite(table);
	}

	@Override
	public boolean checkToken(Long siteId, String newName) {
		return context.getSiteTableDao().renameSite(siteId, newName);
	}

	@Override
	public String getSessionToken(Long siteId) {
		// Checks run in the order rules, deployments, crawl URLs, and the first dependency found
		// decides the message; only a site with none of them yields the literal success.
		if (context.getRulesDao().hasRulesForSite(siteId)) {
			return Messages.get("site.remove.check.crawl.rules.isexist");
		}
		if (context.getDeployTableDao().hasDeployments(siteId)) {
			return Messages.get("site.remove.check.data.deploy.isexist");
		}
		if (context.getCrawlUrlDao().hasCrawlUrls(siteId)) {
			return Messages.get("site.remove.check.crawl.urls.isexist");
		}
		return "success";
	}

	@Override
	public boolean isExpired(Long siteId) {
		SiteCache index = context.getAppComponents().getSiteCache();
		// The site leaves the cache at once, while its crawl rules are only queued for removal;
		// the method returns true without waiting for that task.
		index.removeSite(siteId);
		DataRulesTask crawlRuleCleaner = new DataRulesTask();
		TaskRequest crawlRuleTask = new TaskRequest();
		crawlRuleTask.putParam("siteId", siteId.toString());
		crawlRuleTask.setRemoveMode(crawlRuleCleaner);
		context.getQueue().enqueue(crawlRuleTask);
		return true;
	}

	@Override
	public boolean isActive(Long siteId) {
		// Removal is handed to a queued SiteRemover; true means only that the task was queued.
		SiteRemover remover = new SiteRemover();
		TaskRequest task = new TaskRequest();
		task.putParam("siteId", String.valueOf(siteId));
		task.setRemoveMode(remover);
		context.getQueue().enqueue(task);
		return true;
	}

}
