package app.crawler;

import com.soso.crawler.model.Crawler_DeployTable;

import java.util.List;

/**
 * Access to deploy records. Snapshot methods turn records into DeploySnapshot views, by record, by
 * site and keyword, or by deploy id.
 */
public abstract interface DeployTableDao {
	
	public abstract Crawler_DeployTable findById(Long paramLong);

	public abstract List<Crawler_DeployTable> findAll();

	public abstract List<Crawler_DeployTable> findBySiteId(Long paramLong);

	public abstract List<Crawler_DeployTable> findByFilter(Long paramLong,
			String paramString1, String paramString2);

	public abstract Crawler_DeployTable findLatest();

	public abstract boolean existsById(Long paramLong);

	public abstract Long save(Crawler_DeployTable paramCrawler_DeployTable);

	public abstract boolean update(Crawler_DeployTable paramCrawler_DeployTable);

	public abstract boolean deleteById(Long paramLong);

	/**
	 * The two ids and the string are the check's filters; their meaning is set by the
	 * implementation.
	 */
	public abstract boolean isDeployed(Long paramLong1, Long paramLong2, String paramString);
	
	public abstract DeploySnapshot toSnapshot(Crawler_DeployTable deploy);
	
	public abstract List<DeploySnapshot> findSnapshots(Long siteId, String keyword);
	
	public abstract DeploySnapshot getSnapshot(Long deployId);

	public abstract boolean hasDeployments(Long siteId);
	
}
