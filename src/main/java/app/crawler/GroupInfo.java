package app.crawler;

/**
 * The HTTP-request form that the JSON-RPC client sends to create or update a request template
 * (HttpRequestServiceImpl.resolveRecordId / resolveOwnerId); jabsorb fills it through the setters.
 */
public class GroupInfo {

	/**
	 * Null until set. Id, icon and sort order are passed on unchanged; name, description, URL and
	 * remark are trimmed.
	 */
	private Long groupId;
	private String groupName;
	private String groupDesc;
	private String groupIcon;
	private String groupUrl;
	private Integer sortOrder;
	/**
	 * Becomes the request headers text when it is non-blank after trimming.
	 */
	private String remark;

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupDesc() {
		return groupDesc;
	}

	public void setGroupDesc(String groupDesc) {
		this.groupDesc = groupDesc;
	}

	public String getGroupIcon() {
		return groupIcon;
	}

	public void setGroupIcon(String groupIcon) {
		this.groupIcon = groupIcon;
	}

	public String getGroupUrl() {
		return groupUrl;
	}

	public void setGroupUrl(String groupUrl) {
		this.groupUrl = groupUrl;
	}

	public Integer getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
