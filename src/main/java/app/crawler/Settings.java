package app.crawler;

/**
 * What AppContext.getSettings() holds; it has no members.
 */
public interface Settings {
}
