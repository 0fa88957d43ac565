package app.crawler;

/**
 * What the holder of AppContext.getHolder() keeps; it has no members.
 */
public interface Payload {
}
