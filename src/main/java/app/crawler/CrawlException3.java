package app.crawler;

public class CrawlException3 extends Exception {

  public CrawlException3(String message) {
    super(message);
  }

  /**
   * Keeps only the cause's text in the message; the cause itself is not chained.
   */
  public CrawlException3(String message, Exception e) {
    super(message + " because of " +
      e.toString());
  }
}
