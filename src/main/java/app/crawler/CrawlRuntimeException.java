/*
 * Unchecked crawl error that can carry several causes and an arbitrary payload, plus a suppressed
 * flag. getCause is overridden to report the first stored cause, so single-cause and array
 * constructors expose causes the same way.
 */
package app.crawler;

public class CrawlRuntimeException extends RuntimeException {
	private static final long serialVersionUID = -3489543824342888514L;
	Throwable[] causes;
	Object payload;
	boolean suppressed;
	public CrawlRuntimeException() {
		super();
	}

	public CrawlRuntimeException(String message) {
		super(message);
	}
	
	public CrawlRuntimeException(String message, Throwable[] causes) {
		super(message);
		this.causes = causes;
	}
	
	public CrawlRuntimeException(Throwable cause) {
		// Unlike the (message, cause) form, this also hands the cause to the base constructor, so
		// the message defaults to the cause's toString.
		super(cause);
		causes = new Throwable[] {cause};
	}

	public CrawlRuntimeException(String message, Throwable cause) {
		super(message);
		causes = new Throwable[] {cause};
	}
	
	public CrawlRuntimeException(String message, Object payload) {
		super(message);
		this.payload = payload;
	}
	
	public CrawlRuntimeException(String message, Throwable[] causes, Object payload) {
		super(message);
		this.causes = causes;
		this.payload = payload;
	}
	
	public CrawlRuntimeException(String message, Throwable cause, Object payload) {
		super(message);
		causes = new Throwable[] {cause};
		this.payload = payload;
	}
	
	/**
	 * Returns this so the flag can be set inside a throw expression, e.g. throw new
	 * CrawlRuntimeException(msg).suppress().
	 */
	public CrawlRuntimeException suppress() {
		suppressed = true;
		return this;
	}
	
	public boolean isSuppressed() {
		return suppressed;
	}
	
	public Object getPayload() {
		return payload;
	}
	
	public Throwable[] getCauses() {
		return causes;
	}

	@Override
	public synchronized Throwable getCause() {
		// Null when no array was given or it is empty; e.g. the (message, Throwable[]) constructor
		// with an empty array yields null.
		if (causes == null || causes.length == 0)
			return null;
		else
			return causes[0];
	}
}
