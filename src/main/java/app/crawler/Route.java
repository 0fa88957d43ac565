package app.crawler;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A type named in AppContext's signatures with no counterpart among the existing classes.
 * Members are added as the callers of its accessor are pointed at it.
 */
public interface Route {

    /** The settings of the url-fetch plug-in with this id (system.property.urlfetchPluginId). */
    ProxyConfig findById(Long pluginId);

    /**
     * Fetches url through the url-fetch plug-in described by config and fills target (content,
     * real URL, encoding, cookies) (HttpFetcher).
     */
    void fetch(CrawlTarget target, ProxyConfig config, String url, String method,
            Map<String, String> headers, String userAgent, String encoding, List<String> cookies) throws IOException;
}
