package app.crawler;

import com.soso.crawler.model.Crawler_CrawlDataTable;
import com.soso.crawler.model.Crawler_StatisticTable;

import java.util.List;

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
		return context.getDataRepository().queryList(SITE_DATA, siteId).size();
	}

	/**
	 * One page of the site's data as JSON, by creation date: "asc" oldest first, anything else
	 * newest first.
	 */
	@SuppressWarnings("unchecked")
	public String querySite(Long siteId, String dateOrder, Integer start, Integer pageSize) {
		String order = "asc".equalsIgnoreCase(dateOrder) ? "ascending" : "descending";
		List<Crawler_CrawlDataTable> rows = context.getDataRepository().queryPage(
				SITE_DATA + " ORDER BY createDate " + order, start, start + pageSize, siteId);
		return new JsonDataFormatter(context).render(rows, siteId);
	}

	public Boolean hasStatistic(Long siteId) {
		return !context.getDataRepository().queryPage("SELECT FROM " + Crawler_StatisticTable.class.getName()
				+ " WHERE siteId == :siteId", 0, 1, siteId).isEmpty();
	}

	public String startCrawl(Long siteId) {
		return new SiteCrawlHandler(context).startCrawling(siteId);
	}

	@SuppressWarnings("unchecked")
	public String getCrawlDataJson(Long siteId) {
		List<Crawler_CrawlDataTable> rows = context.getDataRepository().queryList(SITE_DATA, siteId);
		return new JsonDataFormatter(context).render(rows, siteId);
	}
}
