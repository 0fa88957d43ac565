package app.crawler;

import java.util.Collection;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;

/**
 * JDO data access over the persistence manager factory opened at start-up. Queries are
 * single-string JDOQL; rows come back detached.
 */
public interface DataRepository {

    void setSettings(PersistenceManagerFactory factory);

    PersistenceManager getPersistenceManager();

    void save(Object entity);

    Object update(Object entity);

    Object update(Class<?> type, Object id, Object entity);

    Object merge(Object entity);

    <T> T getById(Class<T> type, Object id);

    void delete(Object entity);

    void deleteObject(Class<?> type, Object id);

    long deleteByQuery(String query);

    long deleteByQueryWithParams(String query, Object param);

    void detachAll(PersistenceManager pm, Collection<?> results);

    long countByQuery(String query);

    List queryList(String query, Object... params);

    List queryList(PersistenceManager pm, String query);

    List queryPage(String query, long start, long end);

    List queryPage(PersistenceManager pm, String query, long start, long end);

    List queryWithParam(String query, Object param);

    List queryWithParam(PersistenceManager pm, String query, Object param);
}
