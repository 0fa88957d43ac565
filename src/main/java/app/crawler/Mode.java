package app.crawler;

/**
 * What AppContext.getMode() holds; it has no members.
 */
public interface Mode {
}
