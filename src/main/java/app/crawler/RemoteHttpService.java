package app.crawler;

import java.util.Map;

/**
 * The remote service HttpRequestSender calls (a Hessian proxy at the crawl page's service URL):
 * it sends the request described by paramText with the given headers and returns the answer.
 */
public interface RemoteHttpService {

	/**
	 * Called through the Hessian proxy, so arguments and the answer cross the network serialised.
	 */
	String translate(Map<String, String> headers, String paramText);
}
