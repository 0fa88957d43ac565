package app.crawler;

/**
 * The component type of ComponentRegistry's proxySelector slot. No caller reaches a member through it yet.
 */
public interface ProxySelector {
}
