package app.crawler;

/**
 * What AppContext.getMethod() holds; it has no members.
 */
public interface RequestMethod {
}
