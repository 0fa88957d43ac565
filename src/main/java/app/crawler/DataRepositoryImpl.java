package app.crawler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;
import javax.jdo.Transaction;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * DataRepository over one PersistenceManagerFactory: each call opens a persistence manager,
 * runs in a transaction where it writes, detaches what it returns and closes the manager.
 */
public class DataRepositoryImpl implements DataRepository {

    private PersistenceManagerFactory factory;

    public void setPersistenceManagerFactory(PersistenceManagerFactory factory) {
        this.factory = factory;
    }

    public PersistenceManager getPersistenceManager() {
        return factory.getPersistenceManager();
    }

    public void save(Object entity) {
        write(entity);
    }

    public Object update(Object entity) {
        return write(entity);
    }

    /** Stores the detached entity; its identity (type and id) names the row it replaces. */
    public Object update(Class<?> type, Object id, Object entity) {
        return write(entity);
    }

    public Object merge(Object entity) {
        return write(entity);
    }

    /**
     * Each write runs in its own transaction and manager; the result is a detached copy that can
     * be used after the manager closes.
     */
    private Object write(Object entity) {
        PersistenceManager pm = getPersistenceManager();
        Transaction tx = pm.currentTransaction();
        try {
            tx.begin();
            Object stored;
            if (entity instanceof Collection) {
                // A collection is stored through makePersistentAll; its elements do not go through
                // attach's match by key.
                stored = pm.detachCopyAll(pm.makePersistentAll((Collection<?>) entity));
            } else {
                // A single entity goes through attach, so a new object whose key names a stored
                // row replaces that row.
                stored = pm.detachCopy(attach(pm, entity));
            }
            tx.commit();
            return stored;
        } finally {
            // end rolls back when commit was not reached, so a failed write stores nothing.
            end(pm, tx);
        }
    }

    /**
     * A new object whose primary key names a stored row stands for that row: its persistent
     * fields are copied onto the stored object, so the row is replaced rather than inserted again.
     */
    private Object attach(PersistenceManager pm, Object entity) {
        // Objects JDO already tracks, attached or detached, go straight to makePersistent.
        if (JDOHelper.isPersistent(entity) || JDOHelper.isDetached(entity)) {
            return pm.makePersistent(entity);
        }
        try {
            List<Field> fields = new ArrayList<Field>();
            Object id = null;
            // Walks the superclasses, so inherited fields are copied too; only fields marked
            // Persistent or PrimaryKey count.
            for (Class<?> c = entity.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(Persistent.class) || f.isAnnotationPresent(PrimaryKey.class)) {
                        f.setAccessible(true);
                        fields.add(f);
                        if (f.isAnnotationPresent(PrimaryKey.class)) {
                            id = f.get(entity);
                        }
                    }
                }
            }
            // A null key or a key naming no row inserts the entity as a new row.
            Object stored = id == null ? null : getById(pm, entity.getClass(), id);
            if (stored == null) {
                return pm.makePersistent(entity);
            }
            // Every field is loaded first, so none is read from the row over the value set here.
            pm.retrieve(stored, false);
            for (Field f : fields) {
                if (!f.isAnnotationPresent(PrimaryKey.class)) {
                    // Every persistent field is copied, nulls included, so the entity must carry
                    // the whole row.
                    f.set(stored, f.get(entity));
                    // A field set by reflection bypasses the enhanced class's change tracking, so
                    // it is marked dirty by hand or it would not be flushed.
                    JDOHelper.makeDirty(stored, f.getName());
                }
            }
            return stored;
        } catch (IllegalAccessException e) {
            throw new ServiceException(e);
        }
    }

    public <T> T getById(Class<T> type, Object id) {
        PersistenceManager pm = getPersistenceManager();
        try {
            // Detached before the manager closes. A missing row gives null instead of an
            // exception.
            return pm.detachCopy(pm.getObjectById(type, id));
        } catch (javax.jdo.JDOObjectNotFoundException e) {
            return null;
        } finally {
            pm.close();
        }
    }

    /**
     * The row stays attached to the caller's manager and is neither detached nor closed here.
     */
    public <T> T getById(PersistenceManager pm, Class<T> type, Object id) {
        try {
            return pm.getObjectById(type, id);
        } catch (javax.jdo.JDOObjectNotFoundException e) {
            return null;
        }
    }

    public void delete(Object entity) {
        PersistenceManager pm = getPersistenceManager();
        Transaction tx = pm.currentTransaction();
        try {
            tx.begin();
            if (entity instanceof Collection) {
                pm.deletePersistentAll(pm.makePersistentAll((Collection<?>) entity));
            } else {
                // A single entity is matched to its stored row by key through attach before it is
                // deleted.
                pm.deletePersistent(attach(pm, entity));
            }
            tx.commit();
        } finally {
            end(pm, tx);
        }
    }

    public Object deleteObject(Class<?> type, Object id) {
        PersistenceManager pm = getPersistenceManager();
        Transaction tx = pm.currentTransaction();
        try {
            tx.begin();
            // A missing id throws JDOObjectNotFoundException out of this call, unlike getById.
            Object row = pm.getObjectById(type, id);
            // The copy is taken before the delete, while the row's fields can still be read.
            Object copy = pm.detachCopy(row);
            pm.deletePersistent(row);
            tx.commit();
            return copy;
        } finally {
            end(pm, tx);
        }
    }

    public long deleteByQuery(String query) {
        return deleteWith(query, new Object[0]);
    }

    public long deleteByQueryWithParams(String query, Object... params) {
        return deleteWith(query, params);
    }

    private long deleteWith(String query, Object[] params) {
        PersistenceManager pm = getPersistenceManager();
        Transaction tx = pm.currentTransaction();
        try {
            tx.begin();
            // Returns the number of rows deleted. Inside the transaction either all of them go or
            // none.
            long n = pm.newQuery(query).deletePersistentAll(params);
            tx.commit();
            return n;
        } finally {
            end(pm, tx);
        }
    }

    public long deleteByQuery(String query, long start, long end, Object... params) {
        PersistenceManager pm = getPersistenceManager();
        Transaction tx = pm.currentTransaction();
        try {
            tx.begin();
            Query q = pm.newQuery(query);
            // start 0 and end 100 delete at most the first 100 matches.
            q.setRange(start, end);
            Collection<?> rows = (Collection<?>) q.executeWithArray(params);
            long n = rows.size();
            pm.deletePersistentAll(rows);
            tx.commit();
            return n;
        } finally {
            end(pm, tx);
        }
    }

    /**
     * Same as deleteAll: the rows are deleted in the caller's manager and transaction.
     */
    public void detachAll(PersistenceManager pm, Collection<?> results) {
        deleteAll(pm, results);
    }

    public void deleteAll(PersistenceManager pm, Collection<?> rows) {
        // No transaction is opened here; the caller's manager and transaction decide when the
        // delete is written.
        pm.deletePersistentAll(rows);
    }

    public long countByQuery(String query) {
        // Loads every row to count them.
        return queryList(query).size();
    }

    public List queryList(String query, Object... params) {
        return detached(query, -1, -1, params);
    }

    public List queryList(PersistenceManager pm, String query) {
        // The rows stay attached to pm; the caller owns pm and closes it.
        return run(pm.newQuery(query), new Object[0]);
    }

    public List queryPage(String query, long start, long end) {
        return detached(query, start, end, new Object[0]);
    }

    public List queryPage(String query, long start, long end, Object... params) {
        return detached(query, start, end, params);
    }

    public List queryPage(PersistenceManager pm, String query, long start, long end) {
        Query q = pm.newQuery(query);
        q.setRange(start, end);
        return run(q, new Object[0]);
    }

    public List queryWithParam(String query, Object param) {
        return queryList(query, param);
    }

    public List queryWithParam(PersistenceManager pm, String query, Object param) {
        return run(pm.newQuery(query), new Object[] {param});
    }

    /** Runs the query in its own persistence manager and detaches the rows before closing it. */
    private List detached(String query, long start, long end, Object[] params) {
        PersistenceManager pm = getPersistenceManager();
        try {
            Query q = pm.newQuery(query);
            // A negative start means no range; queryList passes -1.
            if (start >= 0) {
                q.setRange(start, end);
            }
            List rows = run(q, params);
            List<Object> out = new ArrayList<Object>();
            for (Object row : rows) {
                // Only rows with a JDO identity are detached. Projections such as one column, and
                // nulls, are returned as they are.
                out.add(row != null && pm.getObjectId(row) != null ? pm.detachCopy(row) : row);
            }
            return out;
        } finally {
            pm.close();
        }
    }

    private static List run(Query q, Object[] params) {
        // Copied into a list of its own, so it can be read after the query's manager closes.
        return new ArrayList<Object>((Collection<?>) q.executeWithArray(params));
    }

    private static void end(PersistenceManager pm, Transaction tx) {
        // Also reached after commit; only a transaction still active, one that failed before
        // commit, is rolled back.
        if (tx.isActive()) {
            tx.rollback();
        }
        pm.close();
    }
}
