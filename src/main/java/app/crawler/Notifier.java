package app.crawler;

/**
 * Told when an HTTP request setting changes (AppContext.getNotifier(), RequestChangeNotifier).
 */
public interface Notifier {

    /** An HTTP request setting (Crawler_HttpRequestTable) was changed or removed (CrawlerRequestRepository). */
    void requestChanged(Long requestId);
}
