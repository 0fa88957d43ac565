package app.crawler;

/**
 * The component type of ComponentRegistry's requestQueue slot. No caller reaches a member through it yet.
 */
public interface RequestQueue {
}
