package app.crawler;

/**
 * One of the tables AppComponents builds over the context.
 */
public class LockTable {

    /**
     * The context is not kept, so an instance holds no state.
     */
    public LockTable(AppContext context) {
    }
}
