package app.crawler;

/**
 * The component type of ComponentRegistry's headerMap slot.
 */
public interface HeaderMap {
}
