package app.crawler;

import com.soso.crawler.model.Crawler_SiteTable;

import java.util.List;

/**
 * Site table operations; the Long arguments are site ids.
 */
public interface SiteTableDao {

    List<Crawler_SiteTable> listSites();

    Crawler_SiteTable newSite();

    boolean hasSite(Long paramLong);

    Crawler_SiteTable getSite(Long paramLong);

    Crawler_SiteTable loadSite(Long paramLong);

    Long saveSite(Crawler_SiteTable paramCrawler_SiteTable);

    boolean removeSite(Long paramLong);

    boolean canCrawl(Crawler_SiteTable paramCrawler_SiteTable);

    boolean validateSite(Crawler_SiteTable paramCrawler_SiteTable);

    boolean renameSite(Long paramLong, String paramString);

    List<Crawler_SiteTable> listAllSites();

    boolean isSiteRunning(Long paramLong);

    boolean hasPendingCrawl(Long paramLong);

    boolean isSiteDeleted(Long paramLong);

    boolean isSiteLocked(Long paramLong);

    boolean isSiteValid(Crawler_SiteTable paramCrawler_SiteTable);

    /**
     * Used by the file download recorder, which passes a download status record id together with
     * the new retry count.
     */
    int updateRetryTimes(Long paramLong, int paramInt);

    /**
     * The parameters are untyped positional values, so a caller must follow the implementation's
     * order.
     */
    Crawler_SiteTable createSite(String paramString1, String paramString2, Integer paramInteger, Long paramLong, boolean paramBoolean, String paramString3, String paramString4);

    Long insertSiteRecord(Crawler_SiteTable paramCrawler_SiteTable, boolean paramBoolean, Long paramLong, String paramString1, String paramString2);
}
