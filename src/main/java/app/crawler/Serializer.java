package app.crawler;

import java.io.IOException;

/**
 * Each method maps a request to a Deserializer; only three of them may throw IOException.
 */
public interface Serializer
{

	public Deserializer readObject(HttpRequest req)
		throws IOException;

	public Deserializer writeObject(HttpRequest req)
		throws IOException;

	public Deserializer findSerializer(HttpRequest req);

	public Deserializer resolveSerializer(HttpRequest req)
		throws IOException;
}
