package app.crawler;

/**
 * The component type of ComponentRegistry's connectionPool slot.
 */
public interface ConnectionPool {
}
