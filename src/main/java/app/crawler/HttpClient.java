package app.crawler;

import java.io.IOException;

/**
 * Each method maps a request to an HttpResponse; only three of them may throw IOException.
 */
public interface HttpClient
{

	public HttpResponse get(HttpRequest req)
		throws IOException;

	public HttpResponse post(HttpRequest req)
		throws IOException;

	/**
	 * Declares no IOException, so failures here cannot surface as checked exceptions.
	 */
	public HttpResponse executeRequest(HttpRequest req);

	public HttpResponse execute(HttpRequest req)
		throws IOException;
}
