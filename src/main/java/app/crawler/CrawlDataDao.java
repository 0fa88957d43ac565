package app.crawler;

import com.soso.crawler.model.Crawler_CrawlDataTable;

import java.util.List;
import java.util.Map;

public final class CrawlDataDao extends BaseDao implements ScheduleTableApi {

     @Override
     public String getEntityName() {
          return Crawler_CrawlDataTable.class.getName();
     }

     @Override
     public String selectQueryForSite(Long siteId) {
          StringBuilder queryBuilder = new StringBuilder();
          queryBuilder.append("select from ").append(getEntityName());
          if (siteId != null) {
               queryBuilder.append(" where siteId==").append(siteId);
          }
          return queryBuilder.toString();
     }

     @Override
     public String selectQueryForSites(Long[] siteIds) {
          StringBuilder queryBuilder = new StringBuilder();
          // Same parameter rule as email notices: p must be bound to the site id collection.
          queryBuilder.append("select from ").append(getEntityName()).append(" where :p.contains(siteId)");
          return queryBuilder.toString();
     }

     @Override
     public void collectOptions(ZipEntryWriter zipWriter, Long[] siteIds, Map<String, Integer> options, boolean isJobAlert) {
          // Unlike email notices, the export is restricted to the given site ids.
          collectOptionsForSites(zipWriter, siteIds, options);
     }

     @Override
     public void syncSiteRecords(String entityName, Long newSiteId, Map<String, Map<Long, Long>> idMap) {
          List<Crawler_CrawlDataTable> items = (List<Crawler_CrawlDataTable>) queryList(entityName);

          if (items == null || items.isEmpty()) {
               return;
          }

          DataRepository dataRepo = appContext.getDataRepository();
          for (Crawler_CrawlDataTable item : items) {
               // The source site id is rewritten through the id map built when sites were synced.
               Long siteId = lookupId(SiteTableDao2.CLASS_NAME, idMap, item.getSiteId());

               // Rows with no site id, or whose site has no mapped id, are skipped.
               if (!(item.getSiteId() == null) && !(siteId == null)) {
                    // A row moved to a different site gets a null id, so it is saved as a new row.
                    if (!(item.getSiteId().equals(siteId))) {
                         item.setId(null);
                    }
                    item.setSiteId(siteId);
                    if (item.getId() == null) {
                         dataRepo.save(item);
                         // Each newly saved row queues a CRAWL_DATA task for its site id.
                         appContext.getTaskQueue().enqueue(1, ResourceType.CRAWL_DATA.name(), item.getSiteId().toString());
                    } else {
                         Crawler_CrawlDataTable merged = (Crawler_CrawlDataTable) dataRepo.merge(item);
                    }
               }
          }

          flushChanges();
     }
}
