package app.crawler;

/**
 * One of the tables AppComponents builds over the context.
 */
public class ConfigTable {

    /**
     * Nothing is read from the context or kept of it here.
     */
    public ConfigTable(AppContext context) {
    }
}
