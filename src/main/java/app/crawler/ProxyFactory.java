package app.crawler;

/**
 * Builds a ValueAdapter for the given type using the provided mapper.
 */
public interface ProxyFactory {
	<T> ValueAdapter<T> create(JsonMapper gson, TypeRef<T> type);
}
