package app.crawler;

import com.soso.crawler.bean.SearchItem;
import com.soso.crawler.model.Crawler_DataRulesTable;

import java.util.List;

/**
 * Data access for Crawler_DataRulesTable rows, keyed by category, site, rule and task IDs.
 */
public interface RulesDao {
	
	boolean hasMatchingRule(Long categoryID, Long siteId, Long ruleId, String label, String match);

	Long insertRule(Crawler_DataRulesTable rule);

	boolean updateRule(Crawler_DataRulesTable rule);

	Crawler_DataRulesTable findRuleById(Long ruleId);

	List<SearchItem> listDataBeans(Long categoryId, Long siteId);
	
	List<SearchItem> listDataBeansByIds(Long categoryId, Long siteId, Long[] ruleIds);

	boolean hasRules(Long categoryId);

	List<Crawler_DataRulesTable> listRules(Long categoryId, Long siteId);

	/**
	 * Deletes only the given IDs within the category and site; deleteRulesOfSite removes all of a
	 * site's rules.
	 */
	boolean deleteRules(Long categoryId, Long siteId, Long[] ruleIds);

	List<Crawler_DataRulesTable> listRulesBySite(Long siteId);

	boolean deleteRule(Long ruleId);

	boolean updateRuleFields(Long categoryId, Long siteId, Long[] ids, String fields);

	Crawler_DataRulesTable findRuleByKeys(Long categoryID, String label, String match);

	List<Crawler_DataRulesTable> listRulesByTask(Long siteId);

	void deleteRulesOfSite(Long siteId);
	
	void clearRules(Long taskId);
	
	void resetRules(Long taskId);
	
	void refreshRules(Long taskId);
	

}
