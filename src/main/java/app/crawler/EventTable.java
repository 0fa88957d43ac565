package app.crawler;

/**
 * One of the tables AppComponents builds over the context.
 */
public class EventTable {

    /**
     * The context is neither stored nor read, so construction has no effect.
     */
    public EventTable(AppContext context) {
    }
}
