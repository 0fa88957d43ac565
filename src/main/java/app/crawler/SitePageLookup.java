package app.crawler;

import com.soso.crawler.bean.SearchItem;
import com.soso.crawler.model.Crawler_DataRulesVerTable;
import com.soso.crawler.model.Crawler_SiteTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The context's SiteLookup: the page info of a site, built from its row like
 * UrlCheckDaoImpl.loadState builds one (the site's HTTP request as the retry policy), with the
 * site's url-fetch plug-in as the session config and, as the page groups, the rules of each of
 * the site's current rules versions (type 1, by sort index), one group per version. A page is
 * multi-record (one record per match) when one of its rules keeps every match (isLoop).
 */
public class SitePageLookup implements SiteLookup {

	private final AppContext context;

	public SitePageLookup(AppContext context) {
		this.context = context;
	}

	/**
	 * False for an id that does not parse.
	 */
	public boolean isValid(String siteId) {
		Long id = toId(siteId);
		return id != null && context.getSiteTableDao().hasSite(id);
	}

	/** Null when the id names no site; the page's URL is pageUrl, or the site's when null. */
	public CrawlPageInfo findSite(String siteId, String pageUrl) {
		Long id = toId(siteId);
		Crawler_SiteTable site = id == null ? null : context.getSiteTableDao().getSite(id);
		if (site == null) {
			return null;
		}
		CrawlPageInfo page = new CrawlPageInfo();
		page.setUrl(pageUrl != null ? pageUrl : site.getUrl());
		if (site.getHttpRequestId() != null) {
			page.setRetryPolicy(context.getRequestStore().findSession(site.getHttpRequestId()));
		}
		if (site.getUrlfetchPluginId() != null) {
			page.setSessionConfig(context.getUrlFetchPluginService().findById(site.getUrlfetchPluginId()));
		}
		List<List<SearchItem>> groups = new ArrayList<List<SearchItem>>();
		List<Crawler_DataRulesVerTable> versions = context.getDataRulesDao().findCurrentVersions(id);
		if (versions != null) {
			for (Crawler_DataRulesVerTable version : versions) {
				List<SearchItem> rules = context.getRulesDao().listRuleBeansForVersion(id, version.getId());
				// A version without rules still gets an empty group, so group positions follow the
				// versions.
				groups.add(rules != null ? rules : new ArrayList<SearchItem>());
				for (SearchItem rule : groups.get(groups.size() - 1)) {
					// Once true it stays true, so a single looping rule makes the whole page
					// multi-record.
					page.setMultiRecord(page.isMultiRecord() || rule.isLoop());
				}
			}
		}
		page.setPageGroups(groups);
		return page;
	}

	private static Long toId(String siteId) {
		try {
			// The value is trimmed, so " 12 " reads as 12; anything that is not a long gives null.
			return siteId == null ? null : Long.valueOf(siteId.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
