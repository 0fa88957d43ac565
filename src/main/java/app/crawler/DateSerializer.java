/*
 * Turns a Date into a JSON string primitive using one pattern and time zone; the shorter
 * constructors use the pattern yyyy-MM-dd HH:mm:ss, and the no-argument one also uses the JVM
 * default zone.
 */
package app.crawler;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateSerializer implements JsonSerializer {

    private String pattern;
    private TimeZone timeZone;


    public DateSerializer() {
        this("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault());
    }

    public DateSerializer(TimeZone timeZone) {
        this("yyyy-MM-dd HH:mm:ss", timeZone);
    }

    public DateSerializer(String pattern, TimeZone timeZone) {
        this.pattern = pattern;
        this.timeZone = timeZone;
    }


    public final JsonElement formatDate(Date date, Type t, JsonSerializationContext context) {
        // A new formatter is built on each call, so no formatter instance is shared between calls.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(timeZone);
        String text = format.format(date);
        return new JsonPrimitive(text);
    }

    @Override
    public JsonElement convert(Object source, Type t, JsonSerializationContext context) {
        return formatDate((Date) source, t, context);
    }


}
