package app.crawler;

/**
 * The component type of ComponentRegistry's keepAliveTimer slot.
 */
public interface KeepAliveTimer {
}
