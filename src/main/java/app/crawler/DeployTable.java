package app.crawler;

/**
 * One of the tables AppComponents builds over the context.
 */
public class DeployTable {

    /**
     * The context is accepted but not kept; the table holds no state.
     */
    public DeployTable(AppContext context) {
    }
}
