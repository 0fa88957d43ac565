package app.crawler;

import com.soso.crawler.bean.SearchItem;
import com.soso.crawler.model.Crawler_DataRulesTable;

import java.util.List;

/**
 * Data access for Crawler_DataRulesTable rows, keyed by category, site, rule and task IDs.
 */
public interface RulesDao {
	
	boolean hasDuplicateRule(Long categoryID, Long siteId, Long ruleId, String label, String match);

	Long saveRule(Crawler_DataRulesTable rule);

	boolean updateRule(Crawler_DataRulesTable rule);

	Crawler_DataRulesTable getRule(Long ruleId);

	List<SearchItem> listRuleBeansForVersion(Long categoryId, Long siteId);
	
	List<SearchItem> listRuleBeansByIds(Long categoryId, Long siteId, Long[] ruleIds);

	boolean hasRulesForSite(Long categoryId);

	List<Crawler_DataRulesTable> listRulesForVersion(Long categoryId, Long siteId);

	/**
	 * Deletes only the given IDs within the category and site; deleteRulesOfSite removes all of a
	 * site's rules.
	 */
	boolean deleteRules(Long categoryId, Long siteId, Long[] ruleIds);

	List<Crawler_DataRulesTable> listRulesForSite(Long siteId);

	boolean deleteRulesByVersion(Long ruleId);

	boolean reorderRules(Long categoryId, Long siteId, Long[] ids, String fields);

	Crawler_DataRulesTable findRule(Long categoryID, String label, String match);

	List<Crawler_DataRulesTable> findXpathRules(Long siteId);

	void refreshSitesByFilterPlugin(Long siteId);
	
	void refreshSitesByFileSavePlugin(Long taskId);
	
	void refreshSitesByFilterInter(Long taskId);
	
	void refreshSiteCache(Long taskId);
	

}
