/*
 * Serializer that replaces a Calendar with a SerializableCalendar built only from its concrete
 * class and its time in milliseconds.
 */
package app.crawler;

import java.util.Calendar;

@SuppressWarnings("rawtypes")
public class CalendarSnapshotAdapter extends ObjectSerializer {
    public static final ValueSerializer INSTANCE = new CalendarSnapshotAdapter();

    @Override
    public Object toSnapshot(Object obj) {
        Calendar calendar = (Calendar) obj;
        return new SerializableCalendar(calendar.getClass(), calendar.getTimeInMillis());
    }
}
