package app.crawler;

/**
 * One of the tables AppComponents builds over the context.
 */
public class TaskTable {

    /**
     * Takes the context but keeps nothing from it.
     */
    public TaskTable(AppContext context) {
    }
}
