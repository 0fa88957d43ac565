package app.crawler;

import com.soso.crawler.bean.SearchItem;
import com.soso.crawler.model.Crawler_SiteTable;
import com.soso.crawler.model.Crawler_UrlCheckTable;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * The URL check rows (Crawler_UrlCheckTable) over the data repository: the context's UrlCheckDao.
 * exists and the crawl operations findSite, bindTarget and runCrawl are not implemented.
 */
public class UrlCheckDaoImpl implements UrlCheckDao {

	/**
	 * Query prefix. Callers append their WHERE and ORDER BY clauses.
	 */
	private static final String ALL = "SELECT FROM " + Crawler_UrlCheckTable.class.getName();

	private final AppContext context;

	public UrlCheckDaoImpl(AppContext context) {
		this.context = context;
	}

	public boolean exists(Long urlCheckId, Long sataMarker, String url) {
		throw new UnsupportedOperationException("exists");
	}

	public Long update(Crawler_UrlCheckTable urlCheck) {
		// Every save stamps the update date, inserts included.
		urlCheck.setUpdateDate(new Date());
		return ((Crawler_UrlCheckTable) context.getDataRepository().update(urlCheck)).getId();
	}

	public Long insert(Crawler_UrlCheckTable urlCheck) {
		// The id is cleared on the caller's object before the shared save path runs.
		urlCheck.setId(null);
		return update(urlCheck);
	}

	@SuppressWarnings("unchecked")
	public List<Crawler_UrlCheckTable> findBySite(Long siteId) {
		// Returns the site's rows in ascending id order. siteId binds to :siteId.
		return context.getDataRepository().queryList(ALL + " WHERE siteId == :siteId ORDER BY id ASC", siteId);
	}

	public Crawler_UrlCheckTable findById(Long urlCheckId) {
		// A null id gives null, without calling the repository.
		return urlCheckId == null ? null : context.getDataRepository().getById(Crawler_UrlCheckTable.class, urlCheckId);
	}

	public boolean hasUrlChecks(Long siteId) {
		// Loads all of the site's rows only to test whether there is one.
		return !findBySite(siteId).isEmpty();
	}

	public CrawlSite findSite(Long siteId) {
		throw new UnsupportedOperationException("findSite");
	}

	/**
	 * Fetches the page at url with the HTTP request settings of the site (when siteId names one)
	 * through the context's PageFetcher: the page's real URL, encoding and HTML.
	 */
	public CrawlState loadState(String url, Long siteId) {
		CrawlPageInfo page = new CrawlPageInfo();
		page.setUrl(url);
		// Without a site, or without its HTTP request id, the page is fetched with no retry policy
		// set.
		Crawler_SiteTable site = context.getSiteTableDao().getSite(siteId);
		if (site != null && site.getHttpRequestId() != null) {
			page.setRetryPolicy(context.getRequestStore().findSession(site.getHttpRequestId()));
		}
		CrawlTarget target;
		try {
			// An I/O failure surfaces as a ServiceException.
			target = context.getPageFetcher().resolve(page, url, true, null, null);
		} catch (IOException e) {
			throw new ServiceException(e);
		}
		CrawlState state = new CrawlState();
		// Falls back to the requested URL when the fetch reports no real URL.
		state.setBaseUrl(target.getRealUrl() != null ? target.getRealUrl() : url);
		// nextUrl carries the encoding and query carries the HTML, so callers must read them from
		// those fields.
		state.setNextUrl(target.getEncoding());
		state.setQuery(target.getContent());
		return state;
	}

	public void bindTarget(CrawlSite site, CrawlTarget target) {
		throw new UnsupportedOperationException("bindTarget");
	}

	public CrawlResult runCrawl(CrawlSite crawlSite, List<List<SearchItem>> searchGroups, Long recordNumber,
			String destDir, int limitPageNumber, int totalThreadNumber) {
		throw new UnsupportedOperationException("runCrawl");
	}
}
