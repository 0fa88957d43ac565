package app.crawler;

/**
 * The component type of ComponentRegistry's proxySelector slot.
 */
public interface ProxySelector {
}
