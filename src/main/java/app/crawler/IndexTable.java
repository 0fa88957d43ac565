package app.crawler;

/**
 * One of the tables AppComponents builds over the context.
 */
public class IndexTable {

    /**
     * Nothing is read from the context here, and the table holds no state.
     */
    public IndexTable(AppContext context) {
    }
}
