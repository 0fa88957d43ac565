/*
 * Holds a calendar's class and instant in serializable form. On deserialization, readResolve
 * returns a freshly built Calendar of that class set to the stored time, so callers receive a
 * Calendar rather than this object.
 */
package app.crawler;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SerializableCalendar implements Serializable, Cleanable {
	private Class calendarClass;
	private Date time;

	public SerializableCalendar() {
	}

	public SerializableCalendar(Class calendarClass, long timeInMillis) {
		// GregorianCalendar is left null, so readResolve uses its default branch for it.
		if(!GregorianCalendar.class.equals(calendarClass)) {
			this.calendarClass = calendarClass;
		}
		time = new Date(timeInMillis);
	}

	private Object readResolve() {
		try {
			Calendar calendar;
			// Only the instant is kept, so the rebuilt calendar has the default time zone of its
			// class. A non-Gregorian class needs a no-argument constructor, and checked failures
			// are rethrown unchecked.
			if (calendarClass != null)
				calendar = (Calendar) calendarClass.newInstance();
			else
				calendar = new GregorianCalendar();
			calendar.setTimeInMillis(time.getTime());
			return calendar;
		} catch (RuntimeException runtime) {
			throw runtime;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
