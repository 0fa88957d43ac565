package app.crawler;

/**
 * What AppContext.getRetry() holds; it has no members.
 */
public interface Retry {
}
