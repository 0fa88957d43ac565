package app.crawler;

/**
 * What AppContext.getHost() holds; it has no members.
 */
public interface Host {
}
