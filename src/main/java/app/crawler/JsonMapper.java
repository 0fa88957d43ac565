package app.crawler;

/**
 * The component type of ComponentRegistry's jsonMapper slot.
 */
public interface JsonMapper {
}
