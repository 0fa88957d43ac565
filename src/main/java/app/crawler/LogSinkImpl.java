package app.crawler;

/**
 * Fills ComponentRegistry's logSink slot. No caller reaches a member of TextFormatter yet, so it holds only the
 * context it was built from.
 */
public class LogSinkImpl implements TextFormatter {

    private final AppContext context;

    public LogSinkImpl(AppContext context) {
        this.context = context;
    }
}
