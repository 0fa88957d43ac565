package app.crawler;

/**
 * One of the tables AppComponents builds over the context.
 */
public class CookieTable {

    /**
     * Nothing is read from the context or kept of it here.
     */
    public CookieTable(AppContext context) {
    }
}
