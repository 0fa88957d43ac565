package app.crawler;

import java.io.Serializable;

/**
 * The data API to query back-end data
 * 
 *
 */
public class SiteDataApi extends BaseApi 
		implements Serializable {

	private static final long serialVersionUID = -7000436197952408322L;
	
	private AppContext context;
	
	public SiteDataApi(AppContext context) {
		this.context = context;
	}
	
	@Override
	protected AppContext getContext() {
		return context;
	}
	
	/**
	 * Backup a site database.
	 * 
	 * @param _siteIds the comma separated ids of the sites
	 * @param _tableIds the comma separated table ids to backup or null
	 * @param tag the backup tag
	 * @param comment the backup comment
	 * @return true if success
	 */
	public Boolean backup(Long unused, String _siteIds, String _tableIds, 
			String tag, String comment) {
		Long[] siteIds = null;
		// Null or blank input leaves siteIds null; each part must parse as a long, with no
		// trimming, so "1, 2" throws NumberFormatException.
		if (_siteIds != null && 
				!"".equals(_siteIds.trim())) {
			String[] ss = _siteIds.split(",");
			int idNum = ss.length;
			if (idNum > 0) {
				siteIds = new Long[ss.length];
				for (int i = 0; i < idNum; i++) siteIds[i] = Long.valueOf(ss[i]);
			}
		}
		String[] tableIds = null;
		if (_tableIds != null && 
				!"".equals(_tableIds.trim())) {
			// Table ids are passed as the raw split parts, without trimming.
			tableIds = _tableIds.split(",");
		}
		BackupRequest request = new BackupRequest();
		request.setTableNames(tableIds);
		request.setTag(tag);
		request.setComment(comment);
		request.setSiteIds(siteIds);
		String msgId = context
				.getSiteDataService().submitBackup(request);
		// The service reports failure with the codes "0" and "1", each mapped to its own message;
		// any other id counts as success.
		if ("0".equals(msgId)) {
			throw new StorageException(Messages.get("backup.exception1"));
		} else if ("1".equals(msgId)) {
			throw new StorageException(Messages.get("backup.exception2"));
		}
		return true;
	}
	
	public String query(Long unused, Long siteId) {
		return context
				.getSiteDataService().fetchData(siteId);
	}
	
	public String refresh(Long unused, String _ruleIds) {
		// Only null or empty input returns null; whitespace reaches Long.valueOf and throws.
		if (_ruleIds == null || "".equals(_ruleIds)) {
			return null;
		}
		String[] ss = _ruleIds.split(",");
		int idNum = ss.length;
		// split drops trailing empty strings, so "," yields no ids and returns null.
		if (idNum == 0) {
			return null;
		}
		Long[] ruleIds = new Long[ss.length];
		for (int i = 0; i < idNum; i++) ruleIds[i] = Long.valueOf(ss[i]);
		return context
				.getSiteDataService().fetchData(null, ruleIds);
	}
	
	/**
	 * Remove the site database.
	 * 
	 * @param unused not used
	 * @param siteId the site id
	 * @return true if success
	 */
	public Boolean remove(Long unused, Long siteId) {
		return context
				.getSiteDataService().deleteSite(siteId);
	}
	
	public Boolean restore(Long unused, Long siteId, String tag) {
		return context
				.getSiteDataService().restoreSite(siteId, tag);
	}

}
