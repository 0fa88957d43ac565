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
	
	Crawler_CrawlDataTable findDataByKey(Long siteId, String urlKey) ;
	
	List<Crawler_CrawlDataTable> findDataPage(Long siteId, int index, int size);
	
	Crawler_CrawlDataTable findDataRecord(Long crawlDataId);
	
	String lookupName(Map<Long,String> nameMap, Long id);
	
	/**
	 * Stores one crawled page with its crawl level, order and parent. isUpdate selects updating
	 * over inserting, and the boolean reports the outcome.
	 */
	boolean saveCrawlResult(Crawler_SiteTable site, 
			Crawler_CrawlUrlTable record, Long userId, 
			String title, String url, String content, 
			Integer crawlLevel, Integer crawlOrder, 
			Long parentId, String parentUrl, Long loginUserId, boolean isUpdate);
	
	String findContent(Long crawlDataId, String filename, String fileServiceId);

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
	 * Data rows are keyed by site and urlKey; the content is referenced by fileId.
	 */
	Crawler_CrawlDataTable insertCrawlData(Long siteId, String urlKey, String fileId, 
			String urlData, Long parentId, Integer level, Date fileDate,
			Long createUserId,String remark);
	
	/**
	 * Use this before insertCrawlData to avoid duplicate site and urlKey rows.
	 */
	boolean existsByKey(Long siteId, String urlKey);
	
	List<Crawler_CrawlDataTable> findDataByIds(Long[] dataIds);

	Crawler_CrawlDataTable findDataEntry(Long crawlDataId);
	
	/**
	 * maxNum caps how many rows are returned.
	 */
	List<Crawler_CrawlDataTable> findDataInRange(
			Long siteId, Integer level, Integer maxNum, Date startDate, Date endDate);
	
	/**
	 * scope sets how far the delete extends; the same convention applies to updateCrawlData.
	 */
	void deleteData(Long dataId, Long deleteUserId, int scope);
	
	void updateCrawlData(Crawler_CrawlDataTable record, Long updateUserId, int scope);
}
