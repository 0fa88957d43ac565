/*
 * Manages data rule records through DAOs that are fetched from the AppContext on each call.
 * createRule builds a new record with sort index 0 and returns the id it holds after insert.
 * updateRule loads the record by id, overwrites every field except the sort index, and saves it.
 * deleteRule removes the dependent rules before the record itself.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_DataRulesVerTable;

import java.util.List;

public final class DataRulesService implements DataRulesApi {
	
	private AppContext context;
	
	public DataRulesService(AppContext context) {
		this.context = context;
	}

	@Override
	public Long createRule(Long siteId, String name, Integer type,
			Long httpRequestId, Long urlfetchPluginId, String url,
			String params) {
		// The id is read only after insert, so the returned value is whatever id the DAO assigned
		// during insert.
		Crawler_DataRulesVerTable rule = new Crawler_DataRulesVerTable();
		rule.setName(name);
		rule.setSiteId(siteId);
		rule.setSortIndex(0);
		rule.setType(type);
		rule.setHttpRequestId(httpRequestId);
		rule.setUrlfetchPluginId(urlfetchPluginId);
		rule.setUrl(url);
		rule.setParams(params);
		DataRulesDao dataRulesDao = context.getDataRulesDao();
		dataRulesDao.insert(rule);
		return rule.getId();
	}

	@Override
	public Long updateRule(Long siteId, Long id, String name, Integer type,
			Long httpRequestId, Long urlfetchPluginId, String url,
			String params) {
		DataRulesDao dataRulesDao = context.getDataRulesDao();
		// The sort index is not set here, so an update keeps the record's existing position.
		Crawler_DataRulesVerTable rule = dataRulesDao.findById(id);
		rule.setName(name);
		rule.setSiteId(siteId);
		rule.setType(type);
		rule.setHttpRequestId(httpRequestId);
		rule.setUrlfetchPluginId(urlfetchPluginId);
		rule.setUrl(url);
		rule.setParams(params);
		dataRulesDao.update(rule);
		return rule.getId();
	}

	@Override
	public String getRuleSummary(Long id) {
		DataRulesDao dataRulesDao = context.getDataRulesDao();
		List<Crawler_DataRulesVerTable> rules = dataRulesDao.findVersionsBySite(id);
		// Both a null and an empty list give null rather than a JSON empty array.
		if(rules != null && !rules.isEmpty()) {
			return JsonUtil.toJson(rules);
		}
		return null;
	}

	@Override
	public boolean hasRuleParams(Long ruleId, Long versionId, String params) {
		DataRulesDao dataRulesDao = context.getDataRulesDao();
		// Whether another version of the site (ruleId) than versionId is named params.
		return dataRulesDao.hasDuplicateName(ruleId, versionId, params);
	}

	@Override
	public boolean deleteRule(Long id) {
		RulesDao ruleVerDao = context.getRulesDao();
		// Rules under this version are deleted first; only the result of deleting the version
		// record itself is returned.
		ruleVerDao.deleteRulesByVersion(id);
		
		DataRulesDao dataRulesDao = context.getDataRulesDao();
		return dataRulesDao.deleteById(id);
	}

	@Override
	public boolean removeRules(Long id, Long[] rootIds) {
		DataRulesDao dataRulesDao = context.getDataRulesDao();
		// Returns whatever the DAO reports for the reorder of the given root ids under this id.
		return dataRulesDao.reorderVersions(id, rootIds);
	}

}
