package app.crawler;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManagerFactory;

/**
 * PMF提供类
 */
public final class PersistenceManagerFactories {
    /**
     * Holds the single current factory; volatile makes a newly opened factory visible to other
     * threads.
     */
    private static volatile PersistenceManagerFactory _pmFactory = null;

    /**
     * Constructor.
     */
    private PersistenceManagerFactories() {
        // Nothing
    }

    /**
     * Opens persistence manager factory by name.
     * 
     * @param pmfConfigName persistence manager factory config name
     * @return PMF
     */
    public static PersistenceManagerFactory openByName(String pmfConfigName) {
        // Every open method closes the previous factory first, so only one factory stays open.
        // Persistence managers from the old factory stop working after this call.
        if (_pmFactory != null && !_pmFactory.isClosed()) _pmFactory.close();
        // The field and the returned value are the same newly created factory.
        return (_pmFactory = JDOHelper.getPersistenceManagerFactory(pmfConfigName));
    }

    /**
     * Opens persistence manager factory by input stream.
     * 
     * @param stream input stream
     * @return PMF
     */
    public static PersistenceManagerFactory openFromStream(InputStream stream) {
        if (_pmFactory != null && !_pmFactory.isClosed()) _pmFactory.close();
        return (_pmFactory = JDOHelper.getPersistenceManagerFactory(stream));
    }

    /**
     * Opens persistence manager factory by map.
     * 
     * @param props properties map
     * @return PMF
     */
    public static PersistenceManagerFactory openFromMap(Map<Object, Object> props) {
        if (_pmFactory != null && !_pmFactory.isClosed()) _pmFactory.close();
        return (_pmFactory = JDOHelper.getPersistenceManagerFactory(props));
    }

    /**
     * Opens persistence manager factory by file.
     * 
     * @param file file
     * @return PMF
     */
    public static PersistenceManagerFactory openFromFile(File file) {
        if (_pmFactory != null && !_pmFactory.isClosed()) _pmFactory.close();
        return (_pmFactory = JDOHelper.getPersistenceManagerFactory(file));
    }
}
