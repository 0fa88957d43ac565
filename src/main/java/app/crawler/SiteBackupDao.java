/*
 * Backs up and restores crawl site records. Export hands the requested ids to the inherited table
 * writer. Import builds a query string from the table's class name, chooses whether each restored
 * site overwrites a given site, reuses one with the same name or becomes new, and rewrites its
 * references through refIdMap. refIdMap is shared across table imports, so referenced tables must
 * be imported before sites for their ids to resolve.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_HttpRequestTable;
import com.soso.crawler.model.Crawler_PluginTable;
import com.soso.crawler.model.Crawler_SiteTable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Data Access Object for site SiteTable.
 */
public final class SiteBackupDao extends BaseDao implements CrawlEntityDao {

  /**
   * The fully qualified model class name serves as the query target and as the refIdMap key for
   * this table.
   */
  public static final String CLASS_NAME = Crawler_SiteTable.class.getName();

  @Override
  public String getTableName() {
    return CLASS_NAME;
  }

  @Override
  public String buildSiteQuery(Long id) {
    // With a null id the query selects every site. Otherwise it appends an equality filter, e.g.
    // id 7 gives "... where id==7".
    String hql = "select from " + getTableName();
    if (id != null) {
      hql += " where id" + "==" + id;
    }
    return hql;
  }

  @Override
  public String buildSitesQuery(Long[] siteIds) {
    // siteIds is not put into the string. The caller binds the array to the :p parameter.
    return "select from " + getTableName() + " where :p.contains(id)";
  }

  @Override
  public void exportTable(ZipEntryWriter zip, Long[] ids,
    Map<String, Integer> rowCounts, boolean fullExport) {
    writeTable(zip, ids, rowCounts);
  }

  /**
   * Imports sites from a backup entry, either overwriting the site given by configId or matching an existing
   * site by name, and records old-to-new id mappings in refIdMap.
   */
  @Override
  public void importTable(String entryJson, Long configId,
    Map<String, Map<Long, Long>> refIdMap) {
    // An empty or null entry returns early, so flush is not called.
    List<Crawler_SiteTable> records = queryList(entryJson);
    if ((records == null) || (records.isEmpty())) {
      return;
    }
    SiteTableDao siteTableDao = appContext.getSiteTableDao();
    DataRepository repository = appContext.getDataRepository();
    String mapKey = getTableName();
    for (Crawler_SiteTable site : records) {
      Long oldId = site.getId();
      Long newId = null;
      // With a configId, every restored record overwrites that one site and keeps its current name
      // if it exists.
      if (configId != null) {
        site.setId(configId);
        Crawler_SiteTable exist = repository.getById(
          Crawler_SiteTable.class, configId);
        if (exist != null)
          site.setName(exist.getName());
      } else {
        // Otherwise all sites are loaded and scanned for the first name match. A record with no
        // match or no name keeps a null id and is saved as new.
        String hql = buildSiteQuery(null);
        List<?> objs = repository.queryList(hql);
        Long existingId = null;
        if ((objs != null) && (site.getName() != null)) {
          for (Object obj : objs) {
            Crawler_SiteTable existing = (Crawler_SiteTable) obj;
            if (site.getName().equals(existing.getName())) {
              existingId = existing.getId();
              break;
            }
          }
        }
        site.setId(existingId);
      }
      // Referenced ids are looked up in the mapping built by the earlier HTTP request and plugin
      // imports. When no mapping is found, the backed-up id stays as it was.
      Long httpRequestId = resolveId(Crawler_HttpRequestTable.class.getName(),
        refIdMap, site.getHttpRequestId());
      if (httpRequestId != null) {
        site.setHttpRequestId(httpRequestId);
      }

      Long pluginId = resolveId(Crawler_PluginTable.class.getName(),
        refIdMap, site.getUrlfetchPluginId());
      if (pluginId != null) {
        site.setUrlfetchPluginId(pluginId);
      }

      // The url check id is captured before clearing so it can still be recorded against the new
      // site id below. Cached digest and dates are reset for the restored copy.
      Long urlCheckId = site.getUrlCheckId();
      site.setUrlCheckId(null);
      site.setCacheMd5Digest(null);
      site.setCreateDate(new Date());
      site.setUpdateDate(site.getCreateDate());

      // Records without an id are saved. Records with an id go through validateSite instead.
      if (site.getId() == null)
        siteTableDao.saveSite(site);
      else {
        siteTableDao.validateSite(site);
      }
      // The id is read back after saving so that old-to-new mappings point at the stored site.
      newId = site.getId();
      recordId(refIdMap, mapKey, oldId, newId);
      if (urlCheckId == null) continue;
      recordId(refIdMap, "_MAP_SITE_CHECK_ID", urlCheckId, newId);
    }

    // Flushes once after the whole batch.
    flush();
  }
}
