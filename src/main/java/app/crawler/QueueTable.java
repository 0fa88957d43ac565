package app.crawler;

/**
 * One of the tables AppComponents builds over the context.
 */
public class QueueTable {

    /**
     * The context is not kept; the table holds no state.
     */
    public QueueTable(AppContext context) {
    }
}
