package app.crawler;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

/**
 * Runs the installation on a started context: checks that the database of /datanucleus.properties
 * answers a transaction (DataNucleus creates the tables on first use, datanucleus.schema.autoCreateAll).
 */
public class Installer {

    private final AppContext context;

    public Installer(AppContext context) {
        this.context = context;
    }

    public void runInstall() throws CrawlException2 {
        if (context == null || !ContextBootstrapListener.initialized) {
            throw new CrawlException2("DB config file '/datanucleus.properties' not found.");
        }
        PersistenceManager pm = null;
        try {
            pm = context.getDataRepository().getPersistenceManager();
            Transaction tx = pm.currentTransaction();
            tx.begin();
            tx.commit();
        } catch (RuntimeException e) {
            throw new CrawlException2("Database not reachable: " + e.getMessage());
        } finally {
            if (pm != null) {
                pm.close();
            }
        }
    }
}
