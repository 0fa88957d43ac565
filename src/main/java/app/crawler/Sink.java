package app.crawler;

/**
 * What AppContext.getSink() holds; it has no members.
 */
public interface Sink {
}
