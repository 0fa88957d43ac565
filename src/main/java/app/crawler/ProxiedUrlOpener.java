/*
 * Opens HTTP connections to a URL through a set Proxy, disabling caching and applying the connect
 * timeout, read timeout and request headers from a ConnectionConfig. The configured connection is
 * wrapped in an HttpResponseReader. Both setConfig and setProxy must be called before
 * openConnection.
 */
package app.crawler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A UrlOpener that opens connections through the configured proxy with
 * URL.openConnection(Proxy proxy), applies the configured timeouts and
 * request headers, and wraps the result in an HttpConnection.
 */
public class ProxiedUrlOpener implements UrlOpener {
    private static final Logger logger = Logger
            .getLogger(ProxiedUrlOpener.class.getName());

    /**
     * Read on every openConnection call; it has to be set first or the timeout lookup fails with a
     * NullPointerException.
     */
    private ConnectionConfig config;

    /**
     * URL.openConnection throws IllegalArgumentException if this is still null; Proxy.NO_PROXY
     * gives a direct connection.
     */
    private Proxy proxy;

    public ProxiedUrlOpener() {
    }

    public void setConfig(ConnectionConfig config) {
        this.config = config;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public HttpConnection openConnection(URL url) throws IOException {
        if (logger.isLoggable(Level.FINER)) {
            logger.finer(this + " open(" + url + ")");
        }
        long connectionTimeout = config.getConnectTimeout();
        long readTimeout = config.getReadTimeout();
        Map requestHeaders = config.getRequestHeaders();
        // The cast fails with ClassCastException for a URL whose protocol does not give an
        // HttpURLConnection, such as file.
        HttpURLConnection urlc = (HttpURLConnection)url.openConnection(proxy);
        urlc.setDoOutput(true);
        urlc.setDoInput(true);
        urlc.setDefaultUseCaches(false);
        urlc.setUseCaches(false);
        // A connect timeout of 0 is passed on and means wait forever, while negative values keep
        // the default; the read timeout is applied only when positive.
        if (connectionTimeout >= 0) {
            urlc.setConnectTimeout((int)connectionTimeout);
        }
        if (readTimeout > 0) {
            urlc.setReadTimeout((int)readTimeout);
        }

        // Each header key and value must be a String, or the casts below fail.
        if (requestHeaders != null && requestHeaders.isEmpty() == false) {
            Iterator iterator = requestHeaders.keySet().iterator();
            String key;
            while (iterator.hasNext()) {
                key = (String)iterator.next();
                urlc.setRequestProperty(key, (String)requestHeaders.get(key));
            }
        }

        return new HttpResponseReader(url, urlc);
    }

}
