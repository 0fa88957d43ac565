package app.crawler;

/**
 * The component type of ComponentRegistry's urlBuilder slot. No caller reaches a member through it yet.
 */
public interface Displayable {
}
