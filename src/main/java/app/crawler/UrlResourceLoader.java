/*
 * Loads an object of the requested type from a location string.
 */
package app.crawler;

import java.net.MalformedURLException;

public interface UrlResourceLoader {

    Object loadFromUrl(Class type, String location) throws MalformedURLException;
}
