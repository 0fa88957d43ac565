package app.crawler;

/**
 * What AppContext.getReferer() holds; it has no members.
 */
public interface Referer {
}
