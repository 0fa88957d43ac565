package app.crawler;

/**
 * The component type of ComponentRegistry's formEncoder slot. No caller reaches a member through it yet.
 */
public interface FormEncoder {
}
