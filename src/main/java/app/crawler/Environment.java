package app.crawler;

/**
 * What AppContext.getEnvironment() holds; it has no members.
 */
public interface Environment {
}
