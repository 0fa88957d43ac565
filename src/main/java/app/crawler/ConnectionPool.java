package app.crawler;

/**
 * The component type of ComponentRegistry's connectionPool slot. No caller reaches a member through it yet.
 */
public interface ConnectionPool {
}
