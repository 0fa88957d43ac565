package app.crawler;

import com.soso.crawler.model.Crawler_DataRulesTable;
import com.soso.crawler.model.Crawler_SiteTable;

import java.util.HashSet;
import java.util.Set;

/**
 * Told by CrawlerRequestRepository when an HTTP request config (Crawler_HttpRequestTable) is saved
 * or deleted, after the request's own cache entry is dropped: drops the site cache of every site
 * that uses the request, as its crawl request (Crawler_SiteTable.httpRequestId) or in a rule that
 * fetches URLs with it (Crawler_DataRulesTable.fetchUrlHttpRequestId), the way
 * RulesTableDao.refreshSitesByFilterPlugin does for plug-ins.
 */
public class RequestChangeNotifier implements Notifier {

    private AppContext context;

    public RequestChangeNotifier(AppContext context) {
        this.context = context;
    }

    @Override
    public void requestChanged(Long requestId) {
        // Sites that use the request as their own crawl request are dropped one by one.
        for (Object row : context.getDataRepository().queryList("select from " + Crawler_SiteTable.class.getName()
                + " where httpRequestId == :requestId", requestId)) {
            context.getAppComponents().getSiteCache().removeSite(((Crawler_SiteTable) row).getId());
        }
        // Many rules can share one rules version, and the set refreshes each version's sites once.
        Set<Long> versionIds = new HashSet<Long>();
        for (Object row : context.getDataRepository().queryList("select from " + Crawler_DataRulesTable.class.getName()
                + " where fetchUrlHttpRequestId == :requestId", requestId)) {
            Long versionId = ((Crawler_DataRulesTable) row).getRulesVerId();
            // add is false for a version already seen: rules 3 and 4 of version 7 cause one
            // refresh.
            if (versionIds.add(versionId)) {
                context.getRulesDao().refreshSiteCache(versionId);
            }
        }
    }
}
