/*
 * Exports and imports email notice rows. On import each incoming notice is matched to an existing
 * one by name and merged into it when found, or saved as new otherwise. The old-to-new id pair is
 * then recorded in idMap.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_EmailNoticeTable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EmailNoticeDao extends BaseDao implements CrawlEntityDao {
     public static final String ENTITY_NAME = Crawler_EmailNoticeTable.class.getName();

     @Override
     public String getTableName() {
          return ENTITY_NAME;
     }

     @Override
     public String buildSiteQuery(Long siteId) {
          StringBuilder queryBuilder = new StringBuilder();
          queryBuilder.append("select from ").append(getTableName());
          if (siteId != null) {
               queryBuilder.append(" where siteId==").append(siteId);
          }
          return queryBuilder.toString();
     }

     @Override
     public String buildSitesQuery(Long[] siteIds) {
          StringBuilder queryBuilder = new StringBuilder();
          queryBuilder.append("select from ").append(getTableName()).append(" where :p.contains(siteId)");
          return queryBuilder.toString();
     }

     @Override
     public void exportTable(ZipEntryWriter zipWriter, Long[] siteIds, Map<String, Integer> rowCounts, boolean fullExport) {
          // Only the keys matter here; each excluded field maps to null.
          Map excludeFields = new HashMap();
          // The toEmail field is left out of the export unless the export is full.
          if (!fullExport) {
               excludeFields.put("toEmail", null);
          }
          // Passes null where the crawl data DAO passes site ids to writeTable.
          writeTable(zipWriter, null, rowCounts, excludeFields);
     }

     @Override
     public void importTable(String entryJson, Long newSiteId, Map<String, Map<Long, Long>> idMap) {
          List<Crawler_EmailNoticeTable> items = (List<Crawler_EmailNoticeTable>) queryList(entryJson);
          if (items == null || items.isEmpty()) {
               return;
          }
          String entityType = getTableName();
          DataRepository dataRepo = appContext.getDataRepository();
          for (Crawler_EmailNoticeTable item : items) {
               // The exported id is kept before it is overwritten, so it can be mapped to the
               // stored id.
               Long oldId = item.getId();
               // A null site id builds a query over the whole table, rerun for every item.
               String query = buildSiteQuery(null);
               List<Crawler_EmailNoticeTable> existing = (List<Crawler_EmailNoticeTable>) dataRepo.queryList(query);
               // Matching by name replaces the exported id: an incoming notice whose name matches
               // a stored row with id 7 takes id 7 and is merged, while with no match the id
               // becomes null and a new row is saved.
               item.setId(findIdByName(existing, item.getName()));
               item.setUpdateDate(new Date());
               if (item.getId() == null) {
                    dataRepo.save(item);
               } else {
                    item = (Crawler_EmailNoticeTable) dataRepo.merge(item);
                    // A merged row drops its cached entry, keyed by the id as a string, so the
                    // entry is not read stale.
                    appContext.getAppComponents().getCacheStore().removeEntry(item.getId().toString());
               }
               // Records the old id against the id the row has after saving or merging.
               recordId(idMap, entityType, oldId, item.getId());
          }
          flush();
     }

     /**
      * Returns the id of the first record with an equal name, so duplicates resolve to the
      * earliest in the list; a null list or name, or no match, gives null.
      */
     private static Long findIdByName(List<Crawler_EmailNoticeTable> records, String name) {
          if (records == null || name == null) {
               return null;
          }
          for (Crawler_EmailNoticeTable record : records) {
               if (name.equals(record.getName())) {
                    return record.getId();
               }
          }
          return null;
     }
}
