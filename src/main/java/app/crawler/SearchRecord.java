package app.crawler;

/**
 * A plug-in configuration entry as the JSON-RPC facade (AlertService) hands it to
 * {@link PluginConfigApi}: id (null for a new entry), title, url, keyword and logo.
 */
public class SearchRecord {

	private final Long recordId;
	private final String title;
	private final String url;
	private final String keyword;
	private final Long logo;

	/**
	 * All fields are final, so an edited entry is sent as a new SearchRecord; null arguments are
	 * kept as given.
	 */
	public SearchRecord(Long recordId, String title, String url, String keyword, Long logo) {
		this.recordId = recordId;
		this.title = title;
		this.url = url;
		this.keyword = keyword;
		this.logo = logo;
	}

	public Long getRecordId() {
		return recordId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getKeyword() {
		return keyword;
	}
}
