package app.crawler;

/**
 * The component type of ComponentRegistry's jsonMapper slot. No caller reaches a member through it yet.
 */
public interface JsonMapper {
}
