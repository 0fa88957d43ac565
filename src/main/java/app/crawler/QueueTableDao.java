package app.crawler;

import com.soso.crawler.model.Crawler_QueueTable;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class QueueTableDao extends BaseDao implements CrawlEntityDao {

    public static final String TABLE_NAME = Crawler_QueueTable.class.getName();

    public QueueTableDao() {
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String buildSiteQuery(Long siteId) {
        // The query is the same for any siteId and selects every row of the table.
        String query = "select from " + getTableName();
        return query;
    }

    @Override
    public String buildSitesQuery(Long[] ids) {
        return null;
    }

    @Override
    public void exportTable(ZipEntryWriter writer, Long[] siteIds, Map<String, Integer> rowCounts, boolean fullExport) {
        // Only a full export holds the queues; otherwise the table is left out of the row counts.
        if (!fullExport) {
            rowCounts.remove(TABLE_NAME);
            return;
        }

        writeTable(writer, null, rowCounts);
    }

    @Override
    public void importTable(String entryJson, Long overwriteSiteId, Map<String, Map<Long, Long>> idMap) {
        List items = this.queryList(entryJson);
        if (items == null) {
            return;
        }
        if (items.isEmpty()) {
            return;
        }

        boolean autoRestore = appContext.getQueueTableManager().isDurable();
        if (!autoRestore) {
            return;
        }

        String select = this.buildSiteQuery(null);

        if (appContext.getDataRepository() == null) {
            return;
        }

        DataRepository repository = appContext.getDataRepository();
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            Crawler_QueueTable item = (Crawler_QueueTable)iter.next();
            // Lookup by name, with nameParam bound to item.getName() in queryList.
            String selectQueue = select + " where name==nameParam"
                    + " parameters String nameParam";

            List<Crawler_QueueTable> queueList = (List<Crawler_QueueTable>)repository.queryList(selectQueue, item.getName());
            if (queueList != null && !queueList.isEmpty()) {
                continue;
            }
            // A new row starts with equal create and update dates.
            item.setCreateDate(new Date());
            item.setUpdateDate(item.getCreateDate());

            repository.save(item);
        }

        // Every save above committed on its own (DataRepository), so no commit is left here.
        flush();
    }
}
