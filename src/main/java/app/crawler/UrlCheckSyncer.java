/*
 * Exports and imports the URL-check table during a sync. Export writes the table and, unless
 * fullExport is set, puts url with a null value into the map given to writeTable. Import runs each
 * parsed row whose site resolves through targetKeys: it matches an existing check by name under
 * the target site, remaps site and deploy ids, then inserts or updates the row. It then records
 * the old-to-new id in targetKeys and re-points a mapped site row to the new id. targetKeys is
 * shared mapping state that must already hold the site and deploy mappings, and one flush ends the
 * import.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_SiteTable;
import com.soso.crawler.model.Crawler_UrlCheckTable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UrlCheckSyncer extends BaseDao implements CrawlEntityDao {

	public static final String TABLE_NAME = Crawler_UrlCheckTable.class.getName();

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String buildSiteQuery(Long siteId) {
		// siteId is ignored and only the base query is returned. importTable appends its own where
		// clause.
		return "select from " + getTableName();
	}

	@Override
	public String buildSitesQuery(Long[] ids) {
		return null;
	}

	@Override
	public void exportTable(ZipEntryWriter writer, Long[] siteIds, Map<String, Integer> rowCounts, boolean fullExport) {
		Map<String, Object> values = new HashMap<String, Object>();
		if (!fullExport) {
			values.put("url", null);
		}
		writeTable(writer, null, rowCounts, values);
	}

	// 最终处理同步数据
	@Override
	public void importTable(String entryJson, Long overwriteSiteId, Map<String, Map<Long, Long>> targetKeys) {
		// 同步新数据到本地
		List<Crawler_UrlCheckTable> localChecks = queryList(entryJson);
		// Nothing pending means nothing is written and flush is not reached.
		if (localChecks == null || localChecks.isEmpty()) {
			return;
		}
		String tableName = getTableName();
		SiteTableDao siteTableDao = appContext.getSiteTableDao();
		UrlCheckDao urlCheckDao = appContext.getUrlCheckDao();
		DataRepository dataStore = appContext.getDataRepository();
		// 建立到本地数据库中
		for (Crawler_UrlCheckTable local : localChecks) {
			// Translates the row's source site id into the target site's id through targetKeys.
			Long targetSiteId = resolveId(SiteBackupDao.CLASS_NAME, targetKeys, local.getSiteId()); // 在目标数据中，站点对应ID值
			// 只关联起来的站点进行
			if (local.getSiteId() != null && targetSiteId != null) {
				Long oldId = local.getId();
				// targetSiteId binds to :siteId. For example, target site 7 lists every check row
				// already stored under site 7.
				String query = buildSiteQuery(targetSiteId) + " where siteId == :siteId";
				List<Crawler_UrlCheckTable> checks = (List<Crawler_UrlCheckTable>) dataStore.queryList(query, targetSiteId);
				// Matching is by name within the site; a null name never matches, so the row is inserted as
				// new.
				Crawler_UrlCheckTable existing = findByName(checks, local.getName());
				if (existing != null) {
					local.setId(existing.getId());
				} else {
					// A cleared id sends the row to insert below, so it cannot take over an
					// unrelated row's id.
					local.setId(null);
				}
				// 部署关联
				Long deployId = resolveId(DeployTableRepository.tableClassName, targetKeys, local.getDeployId());
				// When the deploy id does not resolve, the row keeps its source deploy id.
				if (deployId != null) {
					local.setDeployId(deployId);
				}
				local.setSiteId(targetSiteId);
				local.setUpdateDate(new Date());
				if (local.getId() == null) {
					urlCheckDao.insert(local);
				} else {
					urlCheckDao.update(local);
				}
				Long newId = local.getId();
				// Stores oldId mapped to newId under this table's name, so later imports can
				// translate references to this check.
				recordId(targetKeys, tableName, oldId, newId);
				
				// 某些需要的更新在站点表上
				Long siteId = resolveId("_MAP_SITE_CHECK_ID", targetKeys, oldId);
				if(siteId!=null){
					Crawler_SiteTable siteTable = siteTableDao.loadSite(siteId);
					siteTable.setUrlCheckId(newId);
					siteTableDao.validateSite(siteTable);
				}
			}
		}
		flush();
	}

	/**
	 * Returns the first check whose name equals name exactly, comparing case-sensitively. It also
	 * returns null for a null list or when nothing matches.
	 */
	private static Crawler_UrlCheckTable findByName(List<Crawler_UrlCheckTable> checks, String name) {
		if (checks == null || name == null) {
			return null;
		}
		for (Crawler_UrlCheckTable check : checks) {
			if (name.equals(check.getName())) {
				return check;
			}
		}
		return null;
	}

}
