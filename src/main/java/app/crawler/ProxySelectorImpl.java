package app.crawler;

/**
 * Fills ComponentRegistry's proxySelector slot. No caller reaches a member of ProxySelector yet, so it holds only the
 * context it was built from.
 */
public class ProxySelectorImpl implements ProxySelector {

    private final AppContext context;

    public ProxySelectorImpl(AppContext context) {
        this.context = context;
    }
}
