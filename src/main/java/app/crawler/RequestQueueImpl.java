package app.crawler;

/**
 * Fills ComponentRegistry's requestQueue slot; it holds the context it was built from.
 */
public class RequestQueueImpl implements RequestQueue {

    private final AppContext context;

    /**
     * Only stores the context; building one has no other effect.
     */
    public RequestQueueImpl(AppContext context) {
        this.context = context;
    }
}
