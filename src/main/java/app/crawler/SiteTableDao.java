/*
 * Contract for site records: listing, lookup, creation, saving, renaming and removal, plus state
 * checks such as running, locked, deleted or having a pending crawl.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_SiteTable;

import java.util.List;

public interface SiteTableDao {

    List<Crawler_SiteTable> listSites();

    Crawler_SiteTable newSite();

    boolean hasSite(Long siteId);

    /**
     * RssRenderer dereferences the result of getSite without a null check.
     */
    Crawler_SiteTable getSite(Long siteId);

    Crawler_SiteTable loadSite(Long siteId);

    Long saveSite(Crawler_SiteTable site);

    boolean removeSite(Long siteId);

    boolean canCrawl(Crawler_SiteTable site);

    boolean validateSite(Crawler_SiteTable site);

    boolean renameSite(Long siteId, String name);

    List<Crawler_SiteTable> listAllSites();

    boolean isSiteRunning(Long siteId);

    boolean hasPendingCrawl(Long siteId);

    boolean isSiteDeleted(Long siteId);

    boolean isSiteLocked(Long siteId);

    boolean isSiteValid(Crawler_SiteTable site);

    /**
     * FileDownloadStatusRecorder calls this with a file download status record's id and ignores
     * the returned int.
     */
    int updateRetryTimes(Long id, int retryTimes);

    /** Neither this nor insertSiteRecord is implemented by SiteTableDaoImpl. */
    Crawler_SiteTable createSite(String name, String url, Integer threadNum, Long httpRequestId, boolean auto, String queueName, String encoding);

    Long insertSiteRecord(Crawler_SiteTable site, boolean auto, Long siteId, String name, String url);
}
