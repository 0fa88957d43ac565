package app.crawler;

/**
 * Fills ComponentRegistry's responseCache slot. No caller reaches a member of it yet, so it holds
 * only the context it was built from.
 */
public class ResponseCache {

    private final AppContext context;

    public ResponseCache(AppContext context) {
        this.context = context;
    }
}
