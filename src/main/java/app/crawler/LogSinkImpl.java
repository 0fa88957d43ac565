package app.crawler;

/**
 * Fills ComponentRegistry's logSink slot; it holds the context it was built from.
 */
public class LogSinkImpl implements TextFormatter {

    private final AppContext context;

    public LogSinkImpl(AppContext context) {
        // The context is only stored; this class reads nothing from it.
        this.context = context;
    }
}
