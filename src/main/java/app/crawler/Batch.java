package app.crawler;

/**
 * What AppContext.getBatch() holds; it has no members.
 */
public interface Batch {
}
