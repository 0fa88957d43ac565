package app.crawler;

import java.io.IOException;
import java.net.URL;

/**
 * Opens an HttpConnection to a URL (implemented by ProxiedUrlOpener).
 */
public interface UrlOpener {

    /**
     * Opens a connection to url; any failure to open it comes out as IOException.
     */
    HttpConnection openConnection(URL url) throws IOException;
}
