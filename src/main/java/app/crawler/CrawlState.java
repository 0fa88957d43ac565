package app.crawler;

import java.io.Serializable;

/**
 * A fetched page as the crawl-rule tools return it (UrlCheckDao.loadState, the remote rule API):
 * the page's real URL, its character encoding and its content.
 */
public class CrawlState implements Serializable {

	private static final long serialVersionUID = 1L;

	private String baseUrl;

	/** The page's character encoding (UrlFetchServlet answers in it). */
	private String nextUrl;

	/** The page's HTML. */
	private String query;

	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Despite the getter names, getNextUrl returns the page's encoding and getQuery returns its
	 * HTML.
	 */
	public String getNextUrl() {
		return nextUrl;
	}

	public String getQuery() {
		return query;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
