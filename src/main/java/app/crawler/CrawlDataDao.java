/*
 * Exports and imports crawl data rows for sites. Queries select the table by one site or by a
 * parameter list of sites, and import remaps each row's site id through idMap before saving or
 * merging it.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_CrawlDataTable;

import java.util.List;
import java.util.Map;

public final class CrawlDataDao extends BaseDao implements CrawlEntityDao {

     @Override
     public String getTableName() {
          return Crawler_CrawlDataTable.class.getName();
     }

     @Override
     public String buildSiteQuery(Long siteId) {
          StringBuilder queryBuilder = new StringBuilder();
          queryBuilder.append("select from ").append(getTableName());
          if (siteId != null) {
               // A null siteId leaves the query unfiltered, covering every row in the table.
               queryBuilder.append(" where siteId==").append(siteId);
          }
          return queryBuilder.toString();
     }

     @Override
     public String buildSitesQuery(Long[] siteIds) {
          StringBuilder queryBuilder = new StringBuilder();
          // The ids are not written into the string; the query names a :p parameter instead.
          queryBuilder.append("select from ").append(getTableName()).append(" where :p.contains(siteId)");
          return queryBuilder.toString();
     }

     @Override
     public void exportTable(ZipEntryWriter zipWriter, Long[] siteIds, Map<String, Integer> rowCounts, boolean fullExport) {
          writeTable(zipWriter, siteIds, rowCounts);
     }

     @Override
     public void importTable(String entryJson, Long newSiteId, Map<String, Map<Long, Long>> idMap) {
          List<Crawler_CrawlDataTable> items = (List<Crawler_CrawlDataTable>) queryList(entryJson);

          if (items == null || items.isEmpty()) {
               return;
          }

          DataRepository dataRepo = appContext.getDataRepository();
          for (Crawler_CrawlDataTable item : items) {
               Long siteId = resolveId(SiteBackupDao.CLASS_NAME, idMap, item.getSiteId());

               // Rows whose site id is missing or cannot be resolved are skipped.
               if (!(item.getSiteId() == null) && !(siteId == null)) {
                    if (!(item.getSiteId().equals(siteId))) {
                         // A row moved to a different site loses its id, so it is inserted as a
                         // new row rather than merged over the old one.
                         item.setId(null);
                    }
                    item.setSiteId(siteId);
                    if (item.getId() == null) {
                         dataRepo.save(item);
                         // Each inserted row reports a count of 1 to the status detail for its new
                         // site.
                         appContext.getCache().updateStatusDetail(1, ResourceType.CRAWL_DATA.name(), item.getSiteId().toString());
                    } else {
                         dataRepo.merge(item);
                    }
               }
          }

          flush();
     }
}
