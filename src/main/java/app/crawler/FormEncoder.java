package app.crawler;

/**
 * The component type of ComponentRegistry's formEncoder slot.
 */
public interface FormEncoder {
}
