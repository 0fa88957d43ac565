package app.crawler;

/**
 * One of the tables AppComponents builds over the context.
 */
public class BookTable {

    /**
     * The context is not kept; the table holds no state.
     */
    public BookTable(AppContext context) {
    }
}
