/*
 * Data-access contract for deploy records. It covers lookups by id, site, filter and latest. save
 * returns an id, and update and delete report success as a boolean. It also turns records into
 * DeploySnapshot objects and queries snapshots by site and keyword.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_DeployTable;

import java.util.List;

public abstract interface DeployTableDao {
	
	public abstract Crawler_DeployTable findById(Long id);

	public abstract List<Crawler_DeployTable> findAll();

	public abstract List<Crawler_DeployTable> findBySiteId(Long siteId);

	public abstract List<Crawler_DeployTable> findByFilter(Long siteId,
			String name, String keyword);

	public abstract Crawler_DeployTable findLatest();

	public abstract boolean existsById(Long id);

	public abstract Long save(Crawler_DeployTable deploy);

	public abstract boolean update(Crawler_DeployTable deploy);

	public abstract boolean deleteById(Long id);

	/** Not implemented by DeployTableDaoImpl, as findByFilter. */
	public abstract boolean isDeployed(Long siteId, Long deployId, String name);
	
	/**
	 * Converts a record that has already been loaded; getSnapshot starts from a deploy id instead.
	 */
	public abstract DeploySnapshot toSnapshot(Crawler_DeployTable deploy);
	
	public abstract List<DeploySnapshot> findSnapshots(Long siteId, String keyword);
	
	public abstract DeploySnapshot getSnapshot(Long deployId);

	public abstract boolean hasDeployments(Long siteId);
	
}
