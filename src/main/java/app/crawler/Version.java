package app.crawler;

/**
 * What AppContext.getVersion() holds; it has no members.
 */
public interface Version {
}
