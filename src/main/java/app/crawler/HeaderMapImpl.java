package app.crawler;

/**
 * Fills ComponentRegistry's headerMap slot; it holds the context it was built from.
 */
public class HeaderMapImpl implements HeaderMap {

    private final AppContext context;

    /**
     * Stores the given context as is, null included.
     */
    public HeaderMapImpl(AppContext context) {
        this.context = context;
    }
}
