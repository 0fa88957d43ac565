package app.crawler;

/**
 * The component type of ComponentRegistry's logSink slot.
 */
public interface TextFormatter {
}
