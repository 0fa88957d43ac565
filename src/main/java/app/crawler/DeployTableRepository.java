/*
 * Backup export and import of deploy-table records. Export writes the rows for the given sites
 * through writeTable and can blank deployUrl. Import reads rows from a source and remaps each
 * row's foreign keys through keyMappings, which maps an entity class name to old-id/new-id pairs.
 * It then picks update or insert by looking for a same-named table in the target site, and records
 * the row's old and new ids under this table's class name so later lookups can remap references to
 * it.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_DataRulesVerTable;
import com.soso.crawler.model.Crawler_DeployTable;
import com.soso.crawler.model.Crawler_HttpRequestTable;
import com.soso.crawler.model.Crawler_PluginTable;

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
	public String getTableName() {
		return tableClassName;
	}
	
	@Override
	public String buildSiteQuery(Long siteId) {
		// With a null siteId there is no filter and every deploy table matches; siteId 7 gives
		// "... where siteId==7".
		String query = "select from " + getTableName();
		if (siteId != null) {
			query += " where siteId==" + siteId;
		}
		return query;
	}
	
	@Override
	public String buildSitesQuery(Long[] siteIds) {
		// The ids are not put into the string; the query expects the id collection to be bound to
		// the :p parameter.
		String query = "select from " + getTableName() + " where :p.contains(siteId)";
		return query;
	}
	
	@Override
	public void exportTable(ZipEntryWriter writer, Long[] siteIds, Map<String, Integer> counts, boolean keepDeployUrl) {
		Map overrides = new HashMap();
		if (!keepDeployUrl) {
			// A null override for deployUrl is passed to writeTable unless keepDeployUrl is true.
			overrides.put("deployUrl", null);
		}
		writeTable(writer, siteIds, counts, overrides);
	}
	
	@Override
	public void importTable(String source, Long siteId, Map<String, Map<Long, Long>> keyMappings) {
		List<Crawler_DeployTable> tables = queryList(source);
		// A null or empty result ends the import before anything is flushed.
		if (tables == null || tables.isEmpty()) {
			return;
		}
		// Update content of foreign keys
		String className = getTableName();
		DataRepository repository = appContext.getDataRepository();
		DeployTableDao deployTableDao = appContext.getDeployTableDao();
		for (Crawler_DeployTable table : tables) {
			Long newSiteId = resolveId(SiteBackupDao.CLASS_NAME, keyMappings, table
					.getSiteId());
			// Rows whose site has no mapping are skipped entirely: they are not saved and get no
			// entry in keyMappings.
			if (table.getSiteId() == null || newSiteId == null)
				continue;
			Long oldId = table.getId();
			String siteQuery = buildSiteQuery(newSiteId);
			// look up an existing table of the same name in the site
			List<Crawler_DeployTable> siteTables = (List<Crawler_DeployTable>) repository
					.queryList(siteQuery);
			// Matching by name means importing the same backup again updates the existing table in
			// the site instead of adding a second one.
			Crawler_DeployTable existing = findByName(siteTables, table.getName());
			if (existing == null) {// when save use null key
				table.setId(null);
			} else {// when update the new key is the old key
				table.setId(existing.getId());
			}
			Long siteIdByUrl = null;
			// Each optional reference is rewritten only when keyMappings holds its old id;
			// otherwise the stored id is kept unchanged.
			if ((siteIdByUrl = resolveId(SiteBackupDao.CLASS_NAME, keyMappings, table
					.getSiteIdByURL())) != null) {
				table.setSiteIdByURL(siteIdByUrl);
			}
			
			Long deployPluginId = null;
			if ((deployPluginId = resolveId(Crawler_PluginTable.class.getName(), keyMappings,
					table.getDeployPluginId())) != null) {
				table.setDeployPluginId(deployPluginId);
			}
			Long fileSavePluginId = null;
			if ((fileSavePluginId = resolveId(Crawler_PluginTable.class.getName(), keyMappings,
					table.getFileSavePluginId())) != null) {
				table.setFileSavePluginId(fileSavePluginId);
			}
			Long httpRequestId = null;
			if ((httpRequestId = resolveId(Crawler_HttpRequestTable.class.getName(), keyMappings,
					table.getHttpRequestId())) != null) {
				table.setHttpRequestId(httpRequestId);
			}
			Long emailNoticeId = null;
			if ((emailNoticeId = resolveId(EmailNoticeDao.ENTITY_NAME, keyMappings,
					table.getEmailNoticeId())) != null) {
				table.setEmailNoticeId(emailNoticeId);
			}
			Long rulesVerId = null;
			if ((rulesVerId = resolveId(Crawler_DataRulesVerTable.class.getName(), keyMappings,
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
			recordId(keyMappings, className, oldId, table.getId());
		}
		// Runs once after the loop, only when at least one row was read.
		flush();
	}
	
	/**
	 * Returns the first table with an equal name, or null for a null list, a null name or no
	 * match.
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
