package app.crawler;

/**
 * Fills ComponentRegistry's dnsResolver slot. No caller reaches a member of DnsResolver yet, so it holds only the
 * context it was built from.
 */
public class DnsResolverImpl implements DnsResolver {

    private final AppContext context;

    public DnsResolverImpl(AppContext context) {
        this.context = context;
    }
}
