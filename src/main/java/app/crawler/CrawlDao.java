package app.crawler;

import com.soso.crawler.model.Crawler_CrawlDataTable;
import com.soso.crawler.model.Crawler_StatisticTable;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

/**
 * A site's crawled data (Crawler_CrawlDataTable): count, pages and the whole set as JSON, whether
 * statistics were kept, and starting a crawl.
 */
public class CrawlDao {

	private static final String SITE_DATA = "SELECT FROM " + Crawler_CrawlDataTable.class.getName()
			+ " WHERE siteId == :siteId";

	private final AppContext context;

	public CrawlDao(AppContext context) {
		this.context = context;
	}

	public Integer countBySite(Long siteId) {
		// Counts by loading every row of the site into a list.
		return context.getDataRepository().queryList(SITE_DATA, siteId).size();
	}

	/**
	 * One page of the site's data as JSON, by creation date: "asc" oldest first, anything else
	 * newest first.
	 */
	@SuppressWarnings("unchecked")
	public String querySite(Long siteId, String dateOrder, Integer start, Integer pageSize) {
		// Null or any value other than "asc" sorts newest first.
		String order = "asc".equalsIgnoreCase(dateOrder) ? "ascending" : "descending";
		// The range end is exclusive: start 40 with pageSize 20 reads rows 40 to 59. A null start
		// or pageSize throws on unboxing.
		List<Crawler_CrawlDataTable> rows = readRows(SITE_DATA + " ORDER BY createDate " + order, start,
				start + pageSize, siteId);
		return new JsonDataFormatter(context).render(rows, siteId);
	}

	public Boolean hasStatistic(Long siteId) {
		// Reads at most one row, only to test whether any exists.
		return !context.getDataRepository().queryPage("SELECT FROM " + Crawler_StatisticTable.class.getName()
				+ " WHERE siteId == :siteId", 0, 1, siteId).isEmpty();
	}

	public String startCrawl(Long siteId) {
		return new SiteCrawlHandler(context).startCrawling(siteId);
	}

	@SuppressWarnings("unchecked")
	public String getCrawlDataJson(Long siteId) {
		// A start of -1 reads every row of the site.
		List<Crawler_CrawlDataTable> rows = readRows(SITE_DATA, -1, -1, siteId);
		return new JsonDataFormatter(context).render(rows, siteId);
	}

	/**
	 * The site's rows from start to end (all when start is negative), detached with their data
	 * field: the "serializedField" fetch group, as CrawlDataManager reads data rows.
	 */
	@SuppressWarnings("unchecked")
	private List<Crawler_CrawlDataTable> readRows(String query, long start, long end, Long siteId) {
		PersistenceManager pm = context.getDataRepository().getPersistenceManager();
		try {
			// The data member must be in the fetch plan before the query runs, or the detached
			// copies will not carry it once the manager is closed.
			pm.getFetchGroup(Crawler_CrawlDataTable.class, "serializedField").addMember("data");
			pm.getFetchPlan().addGroup("serializedField");
			Query q = pm.newQuery(query);
			if (start >= 0) {
				q.setRange(start, end);
			}
			return (List<Crawler_CrawlDataTable>) pm.detachCopyAll((List<?>) q.execute(siteId));
		} finally {
			// The rows were detached before this point, so they stay usable after the close.
			pm.close();
		}
	}
}
