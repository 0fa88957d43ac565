package app.crawler;

/**
 * The base type of AppContext; it has no members.
 */
public interface Configurable {
}
