package app.crawler;

/**
 * Fills ComponentRegistry's requestQueue slot. No caller reaches a member of RequestQueue yet, so it holds only the
 * context it was built from.
 */
public class RequestQueueImpl implements RequestQueue {

    private final AppContext context;

    public RequestQueueImpl(AppContext context) {
        this.context = context;
    }
}
