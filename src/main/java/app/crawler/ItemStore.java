/*
 * Declares keyed storage of Record values: select by string, put, and remove.
 */
package app.crawler;

import java.util.List;

public interface ItemStore
{
    public abstract List<Record> select(String s);

    public abstract void put(String s, Record schedulerecord);

    public abstract void removeRecords(Object obj);
}
