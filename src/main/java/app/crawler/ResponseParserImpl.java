package app.crawler;

/**
 * Fills ComponentRegistry's responseParser slot; it holds the context it was built from.
 */
public class ResponseParserImpl implements ResponseParser {

    private final AppContext context;

    public ResponseParserImpl(AppContext context) {
        // Only stores the context; building one has no other effect.
        this.context = context;
    }
}
