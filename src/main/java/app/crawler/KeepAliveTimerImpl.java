package app.crawler;

/**
 * Fills ComponentRegistry's keepAliveTimer slot; it holds the context it was built from.
 */
public class KeepAliveTimerImpl implements KeepAliveTimer {

    private final AppContext context;

    public KeepAliveTimerImpl(AppContext context) {
        // The context is only stored; this class reads nothing from it.
        this.context = context;
    }
}
