package app.crawler;

/**
 * The component type of ComponentRegistry's logSink slot. No caller reaches a member through it yet.
 */
public interface TextFormatter {
}
