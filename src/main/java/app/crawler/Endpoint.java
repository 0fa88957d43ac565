package app.crawler;

/**
 * What AppContext.getEndpoint() holds; it has no members.
 */
public interface Endpoint {
}
