package app.crawler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats dates with a SimpleDateFormat pattern, in the JVM's or a given time zone.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(Date date, String pattern) {
        // SimpleDateFormat is not thread-safe, so each call builds its own; this overload formats
        // in the JVM default zone.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String format(Date date, String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(zone);
        return format.format(date);
    }
}
