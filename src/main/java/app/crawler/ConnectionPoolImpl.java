package app.crawler;

/**
 * Fills ComponentRegistry's connectionPool slot; it holds the context it was built from.
 */
public class ConnectionPoolImpl implements ConnectionPool {

    /**
     * Set once at construction and never replaced.
     */
    private final AppContext context;

    public ConnectionPoolImpl(AppContext context) {
        this.context = context;
    }
}
