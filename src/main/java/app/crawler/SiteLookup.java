package app.crawler;

/**
 * The interface for site query helper.
 * 
 */
public interface SiteLookup {
	
	/**
	 * Return true if the site is valid for query.
	 * 
	 * @param siteId the site id
	 * @return true if the site is valid
	 */
	boolean isValid(String siteId);
	
	/**
	 * Find site with the given site id and site url.
	 * 
	 * @param siteId the site id
	 * @param pageUrl the page url
	 * @return the page info object
	 */
	CrawlPageInfo findSite(String siteId, String pageUrl);

}
