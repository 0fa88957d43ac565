/*
 * Unchecked error for URL fetch failures; each constructor passes its message, single cause or
 * cause array, and optional parameter straight to CrawlRuntimeException.
 */
package app.crawler;

public class UrlFetchException extends CrawlRuntimeException {

  /**
   * Fixed serial id keeps serialized forms compatible while the class shape holds.
   */
  private static final long serialVersionUID = -5417416077196036470L;

  public UrlFetchException() {
    super();
  }

  public UrlFetchException(String msg) {
    super(msg);
  }

  public UrlFetchException(String msg, Throwable[] causes) {
    super(msg, causes);
  }

  public UrlFetchException(Throwable cause) {
    super(cause);
  }

  public UrlFetchException(String msg, Throwable cause) {
    super(msg, cause);
  }

  public UrlFetchException(String msg, Object param) {
    super(msg, param);
  }

  public UrlFetchException(String msg, Throwable[] causes, Object param) {
    super(msg, causes, param);
  }

  public UrlFetchException(String msg, Throwable cause, Object param) {
    super(msg, cause, param);
  }

}
