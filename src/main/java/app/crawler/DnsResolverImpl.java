package app.crawler;

/**
 * Fills ComponentRegistry's dnsResolver slot; it holds the context it was built from.
 */
public class DnsResolverImpl implements DnsResolver {

    private final AppContext context;

    /**
     * Holds the given context as passed; a null context is stored as is.
     */
    public DnsResolverImpl(AppContext context) {
        this.context = context;
    }
}
