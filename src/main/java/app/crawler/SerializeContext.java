package app.crawler;

/**
 * Context handed to a {@link ValueConverter}.
 */
public interface SerializeContext {
}
