package app.crawler;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The url-fetch plug-ins: their settings by id and fetching through one (AppContext.getUrlFetchPluginService(),
 * UrlFetchPluginManager).
 */
public interface UrlFetchPluginService {

    /** The settings of the url-fetch plug-in with this id (system.property.urlfetchPluginId). */
    ProxyConfig findById(Long pluginId);

    /**
     * Fetches url through the url-fetch plug-in described by config and fills target (content,
     * real URL, encoding, cookies) (HttpFetcher).
     */
    void fetch(CrawlTarget target, ProxyConfig config, String url, String method,
            Map<String, String> headers, String userAgent, String encoding, List<String> cookies) throws IOException;
}
