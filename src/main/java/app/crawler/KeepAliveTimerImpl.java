package app.crawler;

/**
 * Fills ComponentRegistry's keepAliveTimer slot. No caller reaches a member of KeepAliveTimer yet, so it holds only the
 * context it was built from.
 */
public class KeepAliveTimerImpl implements KeepAliveTimer {

    private final AppContext context;

    public KeepAliveTimerImpl(AppContext context) {
        this.context = context;
    }
}
