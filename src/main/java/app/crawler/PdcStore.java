package app.crawler;

/**
 * One of the tables AppComponents builds over the context.
 */
public class PdcStore {

    public PdcStore(AppContext context) {
    }
}
