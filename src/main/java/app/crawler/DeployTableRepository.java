package app.crawler;

import com.soso.crawler.model.Crawler_DeployTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 处理部署表信息
 *
 */
public final class DeployTableRepository extends BaseDao implements CrawlEntityDao {
	public static final String tableClassName = Crawler_DeployTable.class.getName();

	@Override
	public String getTableClassName() {
		return tableClassName;
	}
	
	@Override
	public String buildSiteQuery(Long siteId) {
		// A null siteId leaves the query unfiltered, returning every deploy table.
		String query = "select from " + getTableClassName();
		if (siteId != null) {
			query += " where siteId==" + siteId;
		}
		return query;
	}
	
	@Override
	public String buildSitesQuery(Long[] siteIds) {
		// The caller binds :p to the collection of site ids.
		String query = "select from " + getTableClassName() + " where :p.contains(siteId)";
		return query;
	}
	
	@Override
	public void updateDeployTables(ZipEntryWriter writer, Long[] siteIds, Map<String, Integer> counts, boolean keepDeployUrl) {
		Map overrides = new HashMap();
		// Unless kept, every written record gets deployUrl overridden to null.
		if (!keepDeployUrl) {
			overrides.put("deployUrl", null);
		}
		applyUpdates(writer, siteIds, counts, overrides);
	}
	
	/**
	 * Copies deploy tables from source into the target site, remapping foreign keys through
	 * keyMappings.
	 */
	@Override
	public void mergeTables(String source, Long siteId, Map<String, Map<Long, Long>> keyMappings) {
		List<Crawler_DeployTable> tables = loadTables(source);
		if (tables == null || tables.isEmpty()) {
			return;
		}
		// Update content of foreign keys
		String className = getTableClassName();
		DataRepository repository = dataStore.getRepository();
		DeployTableDao deployTableDao = dataStore.getDeployTableDao();
		for (Crawler_DeployTable table : tables) {
			Long newSiteId = resolveForeignKey(SiteTableDao2.CLASS_NAME, keyMappings, table
					.getSiteId());
			// A table with no site or an unmapped site is skipped.
			if (table.getSiteId() == null || newSiteId == null)
				continue;
			// The old id is captured before the id is overwritten so the mapping can be recorded.
			Long oldId = table.getId();
			String siteQuery = buildSiteQuery(newSiteId);
			// look up an existing table of the same name in the site
			List<Crawler_DeployTable> siteTables = (List<Crawler_DeployTable>) repository
					.queryList(siteQuery);
			// A same-named table in the target site is updated in place; otherwise the table is
			// saved with a null id to get a new key.
			Crawler_DeployTable existing = findByName(siteTables, table.getName());
			if (existing == null) {// when save use null key
				table.setId(null);
			} else {// when update the new key is the old key
				table.setId(existing.getId());
			}
			Long siteIdByUrl = null;
			// A foreign key with no mapping keeps its original value.
			if ((siteIdByUrl = resolveForeignKey(SiteTableDao2.CLASS_NAME, keyMappings, table
					.getSiteIdByURL())) != null) {
				table.setSiteIdByURL(siteIdByUrl);
			}
			
			Long deployPluginId = null;
			if ((deployPluginId = resolveForeignKey(AutoDeployPluginDao.PLUGIN_NAME, keyMappings,
					table.getDeployPluginId())) != null) {
				table.setDeployPluginId(deployPluginId);
			}
			Long fileSavePluginId = null;
			if ((fileSavePluginId = resolveForeignKey(AutoDeployPluginDao.PLUGIN_NAME, keyMappings,
					table.getFileSavePluginId())) != null) {
				table.setFileSavePluginId(fileSavePluginId);
			}
			Long httpRequestId = null;
			if ((httpRequestId = resolveForeignKey(HttpRequestRepository.tableClassName, keyMappings,
					table.getHttpRequestId())) != null) {
				table.setHttpRequestId(httpRequestId);
			}
			Long emailNoticeId = null;
			if ((emailNoticeId = resolveForeignKey(MailRepository.tableClassName, keyMappings,
					table.getEmailNoticeId())) != null) {
				table.setEmailNoticeId(emailNoticeId);
			}
			Long rulesVerId = null;
			if ((rulesVerId = resolveForeignKey(AutoDeployVerDao.ENTITY_NAME, keyMappings,
					table.getRulesVerId())) != null) {
				table.setRulesVerId(rulesVerId);
			}
			
			// update relate key (siteId)
			table.setSiteId(newSiteId);
			// save or update the table
			if (table.getId() == null) {
				deployTableDao.save(table);
			} else {
				deployTableDao.update(table);
			}
			// record keys map
			recordMapping(keyMappings, className, oldId, table.getId());
		}
		flushPending();
	}
	
	/**
	 * Returns the first table with an equal name, or null for a null list or name.
	 */
	private static Crawler_DeployTable findByName(List<Crawler_DeployTable> tables, String name) {
		if (tables == null || name == null) {
			return null;
		}
		for (Crawler_DeployTable candidate : tables) {
			if (name.equals(candidate.getName())) {
				return candidate;
			}
		}
		return null;
	}
}
