package app.crawler;

/**
 * Fills ComponentRegistry's proxySelector slot; it holds the context it was built from.
 */
public class ProxySelectorImpl implements ProxySelector {

    private final AppContext context;

    public ProxySelectorImpl(AppContext context) {
        this.context = context;
    }
}
