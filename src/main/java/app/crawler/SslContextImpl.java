package app.crawler;

/**
 * Fills ComponentRegistry's sslContext slot. No caller reaches a member of RecordFactory yet, so it holds only the
 * context it was built from.
 */
public class SslContextImpl implements RecordFactory {

    private final AppContext context;

    public SslContextImpl(AppContext context) {
        this.context = context;
    }
}
