package app.crawler;

import java.util.Map;

/**
 * Settings ProxiedUrlOpener applies to each connection: timeouts in milliseconds and request
 * headers (String names and values).
 */
public interface ConnectionConfig {

    long getConnectTimeout();

    long getReadTimeout();

    /**
     * Raw Map whose keys and values are read as header name and value Strings.
     */
    Map getRequestHeaders();
}
