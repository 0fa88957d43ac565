package app.crawler;

/**
 * What AppContext.getScheduler() holds; it has no members.
 */
public interface Scheduler {
}
