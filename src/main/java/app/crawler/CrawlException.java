/*
 * Checked crawl error whose wrapping constructor keeps only the cause's text, not the cause
 * itself.
 */
package app.crawler;

public class CrawlException extends Exception {
	public CrawlException(String string) {
		super(string);
	}

	public CrawlException(Exception e) {
		super("by " + e.toString());
	}
}
