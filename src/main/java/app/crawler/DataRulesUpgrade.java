/*
 * Upgrade step that moves URL checks onto a rules version. For each site it takes the first entry
 * that findVersionsBySite returns and sets that entry's id on every URL check of the site whose
 * definition error rules are non-null. Each changed check is saved right away. Sites with no rule
 * versions or no URL checks are skipped, and an empty or null site list returns the same success
 * message.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_DataRulesVerTable;
import com.soso.crawler.model.Crawler_SiteTable;
import com.soso.crawler.model.Crawler_UrlCheckTable;

import java.util.List;

public class DataRulesUpgrade implements UpgradeStep {

	@Override
	public String getServiceName() {
		return "1.1";
	}

	@Override
	public String getLicense() {
		return "1.2";
	}
	
	@Override
	public String describe(AppContext appContext) {
		//将数据检测规则移到版本表
		List<Crawler_SiteTable> sites = appContext.getSiteTableDao().listAllSites();
		
		if (sites == null || sites.isEmpty()) {
			return "Successfully updated to 1.2 version.";
		}
		
		for (Crawler_SiteTable site : sites) {
			List<Crawler_DataRulesVerTable> ruleVers = appContext.getDataRulesDao()
					.findVersionsBySite(site.getId());
			
			if (ruleVers == null || ruleVers.isEmpty()) {
				continue;
			}
			
			// Only element 0 is used, so which version gets linked depends on the order
			// findVersionsBySite returns.
			Long lastVerId = ruleVers.get(0).getId();
			
			List<Crawler_UrlCheckTable> urlChecks = appContext.getUrlCheckDao()
					.findBySite(site.getId());
			
			if (urlChecks == null || urlChecks.isEmpty()) {
				continue;
			}
			
			for (Crawler_UrlCheckTable urlCheck : urlChecks) {
				// Checks without definition error rules keep their current rulesVerId and are not
				// saved.
				if (urlCheck.getDefinitionErrorRules() != null) {
					urlCheck.setRulesVerId(lastVerId);
					appContext.getUrlCheckDao().update(urlCheck);
				}
			}
		}
		
		return "Successfully updated to 1.2 version.";
	}
}
