package app.crawler;

/**
 * The component type of ComponentRegistry's responseParser slot.
 */
public interface ResponseParser {
}
