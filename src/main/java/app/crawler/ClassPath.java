package app.crawler;

import java.io.InputStream;
import java.net.URL;

/**
 * A place the pool finds class files in: the stream and URL of a named class's file, and close,
 * which lets go of what the place holds.
 */
public interface ClassPath {

	InputStream openStream(String className);

	/**
	 * ClassLoaderPath treats this as a dotted class name, the same as openStream.
	 */
	URL getResourceUrl(String path);

	void close();
}
