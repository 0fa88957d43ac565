/*
 * Declares the operations on URL-check rows: existence checks, Long-returning insert and update,
 * lookups by id or site, loading a site and crawl state, binding a target, and running a crawl
 * with page and thread limits.
 */
package app.crawler;

import com.soso.crawler.bean.SearchItem;
import com.soso.crawler.model.Crawler_UrlCheckTable;

import java.util.List;

public interface UrlCheckDao {
	boolean exists(Long urlCheckId, Long sataMarker, String url);

	Long update(Crawler_UrlCheckTable urlCheck);

	Long insert(Crawler_UrlCheckTable urlCheck);

	List<Crawler_UrlCheckTable> findBySite(Long siteId);

	Crawler_UrlCheckTable findById(Long urlCheckId);
	
	boolean hasUrlChecks(Long siteId);

	CrawlSite findSite(Long siteId);

	CrawlState loadState(String url, Long siteId);

	void bindTarget(CrawlSite site, CrawlTarget target);

	CrawlResult runCrawl(CrawlSite crawlSite, List<List<SearchItem>> searchGroups, Long recordNumber, String destDir, int limitPageNumber, int totalThreadNumber);

}
