package app.crawler;

import com.soso.crawler.bean.SearchItem;
import com.soso.crawler.model.Crawler_CrawlDataTable;
import com.soso.crawler.model.Crawler_CrawlUrlTable;
import com.soso.crawler.model.Crawler_SiteTable;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface CrawlDataService {
	
	Crawler_CrawlDataTable findDataById(Long id);
	
	Crawler_CrawlDataTable findDataByKey(Long siteId, String md5Digest) ;
	
	List<Crawler_CrawlDataTable> findDataPage(Long siteId, int index, int size);
	
	Crawler_CrawlDataTable findDataRecord(Long crawlDataId);
	
	String lookupName(Map<Long,String> nameMap, Long id);
	
	/**
	 * Stores the records (body, as JSON) crawled at a URL of the site that are no repeats and
	 * deploys them; true when they all were repeats and the crawl should stop.
	 */
	boolean saveCrawlResult(Crawler_SiteTable site, 
			Crawler_CrawlUrlTable crawlUrl, Long crawlUrlId, 
			String url, String realUrl, String body, 
			Integer status, Integer siteType, 
			Long runtimeId, String codes, Long scheduleId, boolean lock);
	
	String computeDigest(Long siteId, String crawlUrl, String body);

	/**
	 * Stores the records a spider returned for one page of a site (CrawlDataSender), as
	 * saveCrawlResult stores a fetched page; true when they all were repeats and the crawl should
	 * stop.
	 */
	boolean processCrawlData(Crawler_SiteTable site, List<List<SearchItem>> groups,
			CrawlParams crawlParams, List<List<SearchItem>> rules, String siteId, String pageUrl,
			Long crawlUrlId, String originalUrl, String url, String logSeq, int pageIndex,
			boolean multiRecord, Long crawlDataLogId, boolean lock, int retryCount, int depth);

	/**
	 * Data rows are keyed by site and md5Digest; data holds the record itself.
	 */
	Crawler_CrawlDataTable insertCrawlData(Long crawlUrlId, String data, String crawlUrl, 
			String md5Digest, Long siteId, Integer status, Date crawlDate,
			Long scheduleId,String checkLog);
	
	/**
	 * Use this before insertCrawlData to avoid duplicate site and md5Digest rows.
	 */
	boolean existsByKey(Long siteId, String md5Digest);
	
	List<Crawler_CrawlDataTable> findDataByIds(Long[] dataIds);

	Crawler_CrawlDataTable findLatestData(Long siteId);
	
	/**
	 * size caps how many rows are returned.
	 */
	List<Crawler_CrawlDataTable> findDataInRange(
			Long siteId, Integer offset, Integer size, Date startDate, Date endDate);
	
	/**
	 * Marks the row processed and appends deployConfigId:status:time to its deploy log; the same
	 * is done by updateCrawlData for a row already read.
	 */
	void markDeployed(Long dataId, Long deployConfigId, int status);
	
	void updateCrawlData(Crawler_CrawlDataTable data, Long deployConfigId, int status);
}
