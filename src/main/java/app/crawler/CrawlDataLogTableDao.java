package app.crawler;

import com.soso.crawler.model.Crawler_CrawlDataLogTable;

import java.util.Date;
import java.util.List;

/**
 * The crawl data logs (Crawler_CrawlDataLogTable) over the data repository: the
 * CrawlDataLogService the context hands to CrawlTaskLogImpl and SiteCrawlJob.
 * Pages are read newest first; the offset of a page is its index, as CrawlTaskLogImpl passes it.
 */
public class CrawlDataLogTableDao implements CrawlDataLogService {

	/**
	 * The site filter and the newest-first order are appended to this query.
	 */
	private static final String ALL = "SELECT FROM " + Crawler_CrawlDataLogTable.class.getName();

	private static final String BY_SITE = ALL + " WHERE siteId == :siteId";

	private static final String NEWEST = " ORDER BY createDate DESC";

	private final AppContext context;

	public CrawlDataLogTableDao(AppContext context) {
		this.context = context;
	}

	/** The log table has no resource URL or mapping table column to write. */
	public Long insertLog(Long siteId, String resUrl, String mappingTable) {
		throw new UnsupportedOperationException("Crawler_CrawlDataLogTable has no resUrl/mappingTable column");
	}

	public Long saveLog(Crawler_CrawlDataLogTable log) {
		// Returns the id of the stored row, which is set on a new log.
		return ((Crawler_CrawlDataLogTable) context.getDataRepository().update(log)).getId();
	}

	@SuppressWarnings("unchecked")
	public List<Crawler_CrawlDataLogTable> findLogs(Long siteId, int offset, Integer batchSize) {
		return page(siteId, offset, batchSize);
	}

	public Crawler_CrawlDataLogTable findLogById(Long id) {
		return context.getDataRepository().getById(Crawler_CrawlDataLogTable.class, id);
	}

	/** The log table has no resource URL column to count by. */
	public int countLogsByType(Long siteId, String resUrl) {
		throw new UnsupportedOperationException("Crawler_CrawlDataLogTable has no resUrl column");
	}

	public void deleteLog(Long id) {
		context.getDataRepository().deleteObject(Crawler_CrawlDataLogTable.class, id);
	}

	public void deleteLogsBefore(Long siteId, Date cutoffDate) {
		throw new UnsupportedOperationException("deleteLogsBefore");
	}

	public void markSiteDone(Long id, Date finishDate) {
		// For an unknown id, findLogById gives null and the next line throws NullPointerException.
		Crawler_CrawlDataLogTable log = findLogById(id);
		log.setFinishDate(finishDate);
		context.getDataRepository().update(log);
	}

	public void clearLogs(Long siteId) {
		// Deletes every log of the site in one query.
		context.getDataRepository().deleteByQueryWithParams(BY_SITE, siteId);
	}

	public List<Crawler_CrawlDataLogTable> findLogsPage(Long siteId, int offset, Integer batchSize) {
		return page(siteId, offset, batchSize);
	}

	/** The newest logs, at most size, created within the last cutoffDate days when it is given. */
	@SuppressWarnings("unchecked")
	public List<Crawler_CrawlDataLogTable> findRecentLogs(int size, Integer cutoffDate) {
		if (cutoffDate == null) {
			return context.getDataRepository().queryPage(ALL + NEWEST, 0, size);
		}
		// The days are turned into milliseconds in long arithmetic. For example, 30 days is
		// 2,592,000,000 ms, which is past Integer.MAX_VALUE.
		Date since = new Date(System.currentTimeMillis() - cutoffDate * 24L * 3600 * 1000);
		return context.getDataRepository().queryPage(ALL + " WHERE createDate >= :since" + NEWEST, 0, size, since);
	}

	/** The log table has no status column. */
	public void updateLogStatus(Long id, int status) {
		throw new UnsupportedOperationException("Crawler_CrawlDataLogTable has no status column");
	}

	@SuppressWarnings("unchecked")
	private List<Crawler_CrawlDataLogTable> page(Long siteId, int pageIndex, Integer pageSize) {
		// The value is widened before multiplying so large pages do not overflow int. Page 2 of
		// size 20 reads from 40 up to 60.
		long start = (long) pageIndex * pageSize;
		return context.getDataRepository().queryPage(BY_SITE + NEWEST, start, start + pageSize, siteId);
	}
}
