package app.crawler;

/**
 * One of the tables AppComponents builds over the context.
 */
public class RateTable {

    /**
     * The context is not kept; the table holds no state.
     */
    public RateTable(AppContext context) {
    }
}
