package app.crawler;

/**
 * What AppContext.getStream() returns; it has no members.
 */
public interface Stream {
}
