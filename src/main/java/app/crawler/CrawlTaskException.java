/*
 * Crawl-task subtype of CrawlRuntimeException whose constructors each pass straight to the
 * matching parent constructor, so causes, payload, suppression and getCause behave the same as in
 * the parent.
 */
package app.crawler;

public class CrawlTaskException extends CrawlRuntimeException {
	private static final long serialVersionUID = -2509397285773802835L;

	public CrawlTaskException() {
		super();
	}

	public CrawlTaskException(String message) {
		super(message);
	}
	
	public CrawlTaskException(String message, Throwable[] causes) {
		super(message, causes);
	}
	
	/**
	 * Through the parent, the message defaults to cause.toString() for this form only.
	 */
	public CrawlTaskException(Throwable cause) {
		super(cause);
	}

	public CrawlTaskException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public CrawlTaskException(String message, Object payload) {
		super(message, payload);
	}
	
	public CrawlTaskException(String message, Throwable[] causes, Object payload) {
		super(message, causes, payload);
	}
	
	public CrawlTaskException(String message, Throwable cause, Object payload) {
		super(message, cause, payload);
	}

}
