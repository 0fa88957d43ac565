package app.crawler;

import com.soso.crawler.model.Crawler_CrawlUrlTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The crawl URLs of the sites (the context's UrlMatcher): Crawler_CrawlUrlTable rows that URL imports
 * and URL deploys add (status 0, counted in the site's CRAWL_URL counter), that SiteCrawlJob reads
 * and saves back, and that the crawl URL list pages and counts. Lists are filtered by a text the URL
 * contains and by a crawl date "yyyy-MM-dd" (the day the row was created, in the configured time
 * zone); an empty filter is no filter.
 */
public class CrawlUrlTableDao implements UrlMatcher {

    private static final String ENTITY = Crawler_CrawlUrlTable.class.getName();

    private final AppContext context;

    public CrawlUrlTableDao(AppContext context) {
        this.context = context;
    }

    /**
     * Adds the URL to the site unless it is empty or the site already has it. The third value (the
     * schedule whose data deployed the URL, null for imports) has no column and is not stored.
     */
    @Override
    public boolean addUrl(String url, Long siteId, Long scheduleId) {
        // A null or blank URL is never stored.
        if (url == null || "".equals(url.trim())) {
            return false;
        }
        // The URL is stored trimmed, so a duplicate that differs only in surrounding spaces is
        // still found below.
        url = url.trim();
        if (findUrl(siteId, url) != null) {
            return false;
        }
        DataRepository repository = context.getDataRepository();
        Crawler_CrawlUrlTable row = new Crawler_CrawlUrlTable();
        row.setSiteId(siteId);
        row.setUrl(url);
        row.setStatus(0);
        row.setIsInvalid(false);
        row.setErrorTimes(0);
        Date now = new Date();
        row.setCreateDate(now);
        row.setUpdateDate(now);
        repository.save(row);
        // Counts the new row under the site's CRAWL_URL counter, and only once a row was saved.
        // siteId must not be null here.
        context.getCache().updateStatusDetail(1, ResourceType.CRAWL_URL.name(), siteId.toString());
        return true;
    }

    @Override
    public boolean hasCrawlUrls(Long siteId) {
        // A range of 0 to 1 reads at most one id, which is enough to tell whether the site has
        // any.
        List<?> rows = context.getDataRepository().queryPage("select id from " + ENTITY
                + " where siteId==siteParam parameters Long siteParam", 0, 1, siteId);
        return rows != null && !rows.isEmpty();
    }

    @Override
    public boolean save(Crawler_CrawlUrlTable entity) {
        context.getDataRepository().save(entity);
        return true;
    }

    @Override
    public Crawler_CrawlUrlTable merge(Crawler_CrawlUrlTable tb) {
        return (Crawler_CrawlUrlTable) context.getDataRepository().merge(tb);
    }

    @Override
    public Crawler_CrawlUrlTable findById(Long id) {
        return context.getDataRepository().getById(Crawler_CrawlUrlTable.class, id);
    }

    /**
     * The site's rows from row first on, at most size of them, newest first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<Crawler_CrawlUrlTable> searchUrls(Long siteId, String content, String crawlDate,
                                                  Integer first, Integer size) {
        List<Object> params = new ArrayList<Object>();
        String query = "select from " + ENTITY + where(siteId, content, crawlDate, params)
                + " order by createDate desc";
        // The range end is exclusive, so first 20 and size 10 give rows 20 to 29. first and size
        // must not be null.
        return context.getDataRepository().queryPage(query, first, first + size, params.toArray());
    }

    @Override
    public int countMatches(Long siteId, String content, String crawlDate) {
        List<Object> params = new ArrayList<Object>();
        String query = "select id from " + ENTITY + where(siteId, content, crawlDate, params);
        // Counts by loading every matching id; no count query is run.
        return context.getDataRepository().queryList(query, params.toArray()).size();
    }

    /** The filter and its parameter declarations; the values are added to params in order. */
    private String where(Long siteId, String content, String crawlDate, List<Object> params) {
        // siteParam is always declared and bound first, so the values added to params keep the
        // order of the declarations.
        StringBuilder filter = new StringBuilder(" where siteId==siteParam");
        StringBuilder declared = new StringBuilder(" parameters Long siteParam");
        params.add(siteId);
        if (content != null && !"".equals(content)) {
            // A substring match on the URL; an empty text adds no filter.
            filter.append(" && url.indexOf(textParam) >= 0");
            declared.append(", String textParam");
            params.add(content);
        }
        if (crawlDate != null && !"".equals(crawlDate)) {
            // A new format on each call, since SimpleDateFormat is not thread-safe.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            fmt.setTimeZone(context.getConfigStore().getTimeZone());
            Date day;
            try {
                day = fmt.parse(crawlDate);
            } catch (ParseException e) {
                // A date that does not parse fails the whole list or count instead of being
                // ignored.
                throw new ServiceException(e);
            }
            Calendar next = Calendar.getInstance(fmt.getTimeZone());
            next.setTime(day);
            // Adding a calendar day keeps the local time, so the range runs from midnight to the
            // next midnight in the configured zone. That is 24 hours, or 23 or 25 across a
            // daylight-saving change.
            next.add(Calendar.DAY_OF_MONTH, 1);
            filter.append(" && createDate >= fromParam && createDate < toParam");
            declared.append(", java.util.Date fromParam, java.util.Date toParam");
            params.add(day);
            params.add(next.getTime());
        }
        // Filter first, then declarations. With no text and no date this gives " where
        // siteId==siteParam parameters Long siteParam".
        return filter.append(declared).toString();
    }

    @Override
    public boolean existsUrl(String mimeType, Long id, String urlMd5) {
        throw new UnsupportedOperationException("existsUrl");
    }

    @Override
    public String getPath(Long crawlId) {
        throw new UnsupportedOperationException("getPath");
    }

    @Override
    public Crawler_CrawlUrlTable findUrl(Long crawlId, String url) {
        List<?> rows = context.getDataRepository().queryPage("select from " + ENTITY
                + " where siteId == :siteId && url == :url", 0, 1, crawlId, url);
        return rows == null || rows.isEmpty() ? null : (Crawler_CrawlUrlTable) rows.get(0);
    }

    @Override
    public boolean updateStatus(String status, Long id, Long crawlId) {
        throw new UnsupportedOperationException("updateStatus");
    }

    @Override
    public boolean deleteById(Long id) {
        throw new UnsupportedOperationException("deleteById");
    }

    @Override
    public Crawler_CrawlUrlTable findPage(Long currentPage, Integer pageSize) {
        throw new UnsupportedOperationException("findPage");
    }

    @Override
    public Crawler_CrawlUrlTable findLatest(Long crawlId, Integer size) {
        throw new UnsupportedOperationException("findLatest");
    }

    @Override
    public int countByUrl(Long crawlId, String content) {
        throw new UnsupportedOperationException("countByUrl");
    }

    @Override
    public int deleteUrls(Long crawlId, String[] values) {
        throw new UnsupportedOperationException("deleteUrls");
    }

    @Override
    public List<Crawler_CrawlUrlTable> listUrls(Long crawlId, int first, int size) {
        throw new UnsupportedOperationException("listUrls");
    }
}
