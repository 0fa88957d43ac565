package app.crawler;

/**
 * Site backups, as SiteDataApi (the JSON-RPC backup facade) calls them. SiteDataServiceImpl keeps them.
 */
public interface SiteDataService {

	/**
	 * Starts a backup. Returns "0" or "1" when it could not be started or completed, any other id
	 * on success.
	 */
	String submitBackup(BackupRequest request);

	/**
	 * Returns the recorded backups as JSON; a null siteId means all sites.
	 */
	String fetchData(Long siteId);

	String fetchData(Long siteId, Long[] backupIds);

	/**
	 * False when the site does not exist.
	 */
	Boolean deleteSite(Long siteId);

	Boolean restoreSite(Long siteId, String tag);
}
