package app.crawler;

/**
 * A type named in AppContext's signatures with no counterpart among the existing classes.
 * Members are added as the callers of its accessor are pointed at it.
 */
public interface Notifier {

    /** An HTTP request setting (Crawler_HttpRequestTable) was changed or removed (CrawlerRequestRepository). */
    void requestChanged(Long requestId);
}
