package app.crawler;

import com.soso.crawler.model.Crawler_CrawlUrlTable;

import java.util.List;

/**
 * Records a crawl URL whose fetch failed after its last retry (CrawlTaskRunner.retryCrawl) on its
 * Crawler_CrawlUrlTable row, where the URL-exception data lives: the error count goes up by one and
 * the status becomes -1, one of the failed statuses (below 0, above -44) that ExpiredUrlCleaner
 * later marks invalid and CrawlUrlService's reset puts back to 0. The row is the one with the
 * task's URL id, else the site's row with the URL; a URL that has no row (a one-off crawl of a
 * typed-in URL) is only logged.
 */
public class CrawlUrlErrorStore implements CrawlRecordStore {

    private static final String ENTITY = Crawler_CrawlUrlTable.class.getName();

    private AppContext context;

    public CrawlUrlErrorStore(AppContext context) {
        this.context = context;
    }

    @Override
    public void saveRecord(Long lastRunTime, Long ownerId, String startUrl, String endUrl, Integer maxPages, Long siteId) {
        DataRepository repository = context.getDataRepository();
        // A null ownerId skips the lookup by id and goes straight to the lookup by site and URL.
        Crawler_CrawlUrlTable url = ownerId == null ? null : repository.getById(Crawler_CrawlUrlTable.class, ownerId);
        if (url == null) {
            url = context.getCrawlUrlDao().findUrl(siteId, endUrl);
        }
        if (url == null) {
            LogUtil.warn("No crawl URL record of site " + siteId + " for the failed URL " + endUrl);
            return;
        }
        // The count is read by a fresh query on the id, not taken from url; a row with no count
        // starts at 1.
        List<?> errorTimes = repository.queryList("select errorTimes from " + ENTITY + " where id == :id", url.getId());
        Integer count = errorTimes.isEmpty() ? null : (Integer) errorTimes.get(0);
        url.setErrorTimes(count == null ? 1 : count + 1);
        // A row already failed or expired keeps its status.
        if (url.getStatus() == null || url.getStatus() >= 0) {
            url.setStatus(-1);
        }
        // The row is detached, so update finds the stored row by its key and writes every
        // persistent field back.
        repository.update(url);
    }
}
