/*
 * Deletes the stored data-rule rows that belong to one site's rule versions, or to versions with
 * no site when siteId is absent, and logs how many were removed. It finds the version rows first,
 * collects their ids, then matches rule rows by rulesVerId. After the run it queues a cache
 * removal request.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_DataRulesTable;
import com.soso.crawler.model.Crawler_DataRulesVerTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 删除抓取规则
 */
public final class DataRulesTask extends BaseActionMode implements ActionMode {
    
    @Override
    public boolean execute(int batchSize, Map<String, String> params) {
       String siteId = params.get("siteId");
       String idsql = "select from " + Crawler_DataRulesTable.class.getName();
       if (siteId != null && !"".equals(siteId)) {
           idsql += " where siteId=="+siteId;
       }
       DataRepository dataRepository = appContext.getDataRepository();
       String sql = "select from " + Crawler_DataRulesVerTable.class.getName();
       List<Crawler_DataRulesVerTable> verList;
       // A null or empty siteId selects version rows with no site. Otherwise the trimmed value must
       // parse as a long, so a non-numeric siteId throws NumberFormatException.
       if (siteId == null || "".equals(siteId)) {
           verList = dataRepository.queryList(sql + " where siteId==null");
       } else {
           List<Long> siteIds = new ArrayList<Long>();
           siteIds.add(Long.valueOf(siteId.trim()));
           // The one parsed id is bound as the :p list, so contains matches only versions of
           // exactly that site.
           verList = dataRepository.queryWithParam(sql + " where :p.contains(siteId)", siteIds);
       }
       // With no version rows there are no rule rows to match, so the method stops before querying
       // them.
       if(verList == null || verList.isEmpty()){
           return false;
       }
       List<Long> ids = new ArrayList<Long>();
       for (Crawler_DataRulesVerTable t : verList) {
           ids.add(t.getId());
       }
       sql = "select from " + Crawler_DataRulesTable.class.getName() +
               " where :p.contains(rulesVerId)";
       // ids holds the primary key of every matching version, for example [4, 9], and each rule
       // row whose rulesVerId is in that list is selected.
       List<Crawler_DataRulesTable> datas = dataRepository.queryWithParam(sql, ids);
       Long count = 0L;
       if (datas == null || datas.isEmpty()) {
           return false;
       }
       // Rows are deleted one at a time, so count ends equal to datas.size(): three rows give a
       // logged count of 3.
       for (Object data : datas) {
           dataRepository.delete(data);
           count++;
       }
       // 打印并记录
       String msg = Messages.format("data.remove.count", count);
       LogUtil.info(msg);
        // execute returns false on every path, whether or not any rows were deleted.
        return false;
    }

    @Override
    public void afterRun(Map<String, String> params) {
        // Each call builds a new request whose remove mode is a CrawlCacheTask and hands it to the
        // application queue instead of clearing the cache here.
        TaskRequest request = new TaskRequest();
        request.setRemoveMode(new CrawlCacheTask());
        appContext.getQueue().enqueue(request);
    }

}
