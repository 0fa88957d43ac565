package app.crawler;

/**
 * Fills ComponentRegistry's responseParser slot. No caller reaches a member of ResponseParser yet, so it holds only the
 * context it was built from.
 */
public class ResponseParserImpl implements ResponseParser {

    private final AppContext context;

    public ResponseParserImpl(AppContext context) {
        this.context = context;
    }
}
