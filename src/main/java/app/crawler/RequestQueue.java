package app.crawler;

/**
 * The component type of ComponentRegistry's requestQueue slot.
 */
public interface RequestQueue {
}
