package app.crawler;

/**
 * The component type of ComponentRegistry's responseParser slot. No caller reaches a member through it yet.
 */
public interface ResponseParser {
}
