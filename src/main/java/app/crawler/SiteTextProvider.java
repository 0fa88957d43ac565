package app.crawler;

/**
 * The site text information provider.
 * 
 */
public interface SiteTextProvider {
	
	/**
	 * Returns the title string.
	 * 
	 * @return the title
	 */
	public String getTitle();
	
	/**
	 * Returns the summary.
	 * 
	 * @return the summary
	 */
	public String getSummary();

}
