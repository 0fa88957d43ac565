package app.crawler;

import java.util.ArrayList;
import java.util.List;

/**
 * ItemStore over the cache client: the records of a key are kept as one list.
 */
public class ItemStoreImpl implements ItemStore {

    private CacheClient cache;

    public ItemStoreImpl(AppContext context) {
        this.cache = context.getCacheClient();
    }

    public List<Record> select(String s) {
        List<Record> records = new ArrayList<Record>();
        // A key with nothing cached gives an empty list, never null.
        List<Object> items = cache.getItems(s);
        if (items != null) {
            for (Object item : items) {
                // Every cached item must be a Record, or a ClassCastException is thrown.
                records.add((Record) item);
            }
        }
        return records;
    }

    public void put(String s, Record schedulerecord) {
        cache.add(s, schedulerecord);
    }

    public void removeRecords(Object obj) {
        // obj must be the String key, and the whole list under it goes.
        cache.delete((String) obj);
    }
}
