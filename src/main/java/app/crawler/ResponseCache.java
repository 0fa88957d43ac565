package app.crawler;

/**
 * Fills ComponentRegistry's responseCache slot; it holds the context it was built from.
 */
public class ResponseCache {

    private final AppContext context;

    public ResponseCache(AppContext context) {
        // Only stores the context; building one has no other effect.
        this.context = context;
    }
}
