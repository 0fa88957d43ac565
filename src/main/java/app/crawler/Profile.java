package app.crawler;

/**
 * What AppContext.getProfile() holds; it has no members.
 */
public interface Profile {
}
