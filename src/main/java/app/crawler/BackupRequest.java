package app.crawler;

/**
 * What SiteDataApi.backup asks for: the sites (all when null), the tables (all when null), and the
 * tag and comment the backup is kept under.
 */
public class BackupRequest {

	/**
	 * The getters return the arrays themselves, so a caller's later changes to them show up in the
	 * request.
	 */
	private Long[] siteIds;

	private String[] tableNames;

	private String tag;

	private String comment;

	/**
	 * Returns the stored array itself, which may be null.
	 */
	public Long[] getSiteIds() {
		return siteIds;
	}

	public void setSiteIds(Long[] siteIds) {
		this.siteIds = siteIds;
	}

	public String[] getTableNames() {
		return tableNames;
	}

	public void setTableNames(String[] tableNames) {
		this.tableNames = tableNames;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
