package app.crawler;

/**
 * What AppContext.getDelayFor(Long) returns; it has no members.
 */
public interface Delay {
}
