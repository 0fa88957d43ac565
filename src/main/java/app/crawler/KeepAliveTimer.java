package app.crawler;

/**
 * The component type of ComponentRegistry's keepAliveTimer slot. No caller reaches a member through it yet.
 */
public interface KeepAliveTimer {
}
