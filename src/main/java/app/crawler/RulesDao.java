package app.crawler;

import com.soso.crawler.bean.SearchItem;
import com.soso.crawler.model.Crawler_DataRulesTable;

import java.util.List;

/**
 * Data access for Crawler_DataRulesTable rows, the rules of a site's rules versions.
 */
public interface RulesDao {
	
	boolean hasDuplicateRule(Long siteId, Long rulesVersionId, Long id, String name, String labelType);

	Long saveRule(Crawler_DataRulesTable rule);

	boolean updateRule(Crawler_DataRulesTable rule);

	Crawler_DataRulesTable getRule(Long ruleId);

	List<SearchItem> listRuleBeansForVersion(Long siteId, Long rulesVersionId);
	
	List<SearchItem> listRuleBeansByIds(Long siteId, Long rulesVersionId, Long[] ruleIds);

	boolean hasRulesForSite(Long siteId);

	List<Crawler_DataRulesTable> listRulesForVersion(Long siteId, Long rulesVersionId);

	/**
	 * Deletes only the given IDs of the site's rules version; deleteRulesByVersion removes all of a
	 * version's rules.
	 */
	boolean deleteRules(Long siteId, Long rulesVersionId, Long[] ruleIds);

	List<Crawler_DataRulesTable> listRulesForSite(Long siteId);

	boolean deleteRulesByVersion(Long rulesVersionId);

	boolean reorderRules(Long siteId, Long rulesVersionId, Long[] ids, String labelType);

	Crawler_DataRulesTable findRule(Long rulesVersionId, String name, String labelType);

	List<Crawler_DataRulesTable> findXpathRules(Long rulesVersionId);

	void refreshSitesByFilterPlugin(Long pluginId);
	
	void refreshSitesByFileSavePlugin(Long pluginId);
	
	void refreshSitesByFilterInter(Long filterId);
	
	void refreshSiteCache(Long rulesVersionId);
	

}
