package app.crawler;

import java.util.Collection;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;

/**
 * JDO data access over the persistence manager factory opened at start-up. Queries are
 * single-string JDOQL. Calls that open their own persistence manager return detached rows; calls
 * given one return rows attached to it.
 */
public interface DataRepository {

    void setPersistenceManagerFactory(PersistenceManagerFactory factory);

    /**
     * The caller owns this manager and closes it. Calls given a manager neither commit nor close
     * it.
     */
    PersistenceManager getPersistenceManager();

    /**
     * save, update and merge all write the entity the same way in DataRepositoryImpl.
     */
    void save(Object entity);

    Object update(Object entity);

    Object update(Class<?> type, Object id, Object entity);

    Object merge(Object entity);

    <T> T getById(Class<T> type, Object id);

    <T> T getById(PersistenceManager pm, Class<T> type, Object id);

    void delete(Object entity);

    /** Deletes the row with that id and returns it, detached. */
    Object deleteObject(Class<?> type, Object id);

    long deleteByQuery(String query);

    /** Deletes the rows from start (inclusive) to end (exclusive) of the query's result. */
    long deleteByQuery(String query, long start, long end, Object... params);

    long deleteByQueryWithParams(String query, Object... params);

    /** Takes the rows out of the store (a queue's received entries); the objects read stay usable. */
    void detachAll(PersistenceManager pm, Collection<?> results);

    void deleteAll(PersistenceManager pm, Collection<?> rows);

    /**
     * Loads the whole result to count it.
     */
    long countByQuery(String query);

    List queryList(String query, Object... params);

    List queryList(PersistenceManager pm, String query);

    /**
     * start is inclusive and end exclusive, as in JDO Query.setRange; 0 to 10 gives at most ten
     * rows.
     */
    List queryPage(String query, long start, long end);

    List queryPage(String query, long start, long end, Object... params);

    List queryPage(PersistenceManager pm, String query, long start, long end);

    /**
     * The query declares the one parameter that param binds.
     */
    List queryWithParam(String query, Object param);

    List queryWithParam(PersistenceManager pm, String query, Object param);
}
