package app.crawler;

import java.io.InputStream;
import java.net.URL;

/**
 * Source of streams and URLs for named resources, with a way to reload them.
 */
public interface ResourceLoader {

	InputStream openStream(String variant);

	URL getResourceUrl(String path);

	void reload();
}
