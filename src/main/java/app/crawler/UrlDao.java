package app.crawler;

/**
 * A site's crawl position: how many of its stored URLs the URL crawl (SiteCrawlJob) has queued
 * so far, kept in the cache client per site. Zero starts the next pass from the first URL.
 */
public class UrlDao {

	private static final String KEY = "CRAWL_URL_POSITION";

	private final AppContext context;

	public UrlDao(AppContext context) {
		this.context = context;
	}

	public int countBySite(Long siteId) {
		// All sites share the one hash KEY, with the site id as field. A null siteId becomes the
		// field "null".
		String position = context.getCacheClient().getField(KEY, String.valueOf(siteId));
		// A missing field reads as 0. A non-numeric value throws NumberFormatException.
		return position == null ? 0 : Integer.parseInt(position);
	}

	public void updateCrawlPosition(Long siteId, int position) {
		context.getCacheClient().putField(KEY, String.valueOf(siteId), String.valueOf(position));
	}
}
