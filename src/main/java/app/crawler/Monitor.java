package app.crawler;

/**
 * What AppContext.getMonitor() holds; it has no members.
 */
public interface Monitor {
}
