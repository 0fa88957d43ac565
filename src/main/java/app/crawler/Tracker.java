package app.crawler;

/**
 * What AppContext.getTracker() holds; it has no members.
 */
public interface Tracker {
}
