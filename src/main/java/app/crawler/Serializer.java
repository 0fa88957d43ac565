package app.crawler;

import java.io.IOException;

/**
 * Each method maps a request to an HttpResponse; only three of them may throw IOException.
 */
public interface Serializer
{

	public HttpResponse readObject(HttpRequest req)
		throws IOException;

	public HttpResponse writeObject(HttpRequest req)
		throws IOException;

	public HttpResponse findSerializer(HttpRequest req);

	public HttpResponse resolveSerializer(HttpRequest req)
		throws IOException;
}
