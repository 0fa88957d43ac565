package app.crawler;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date converter for a pattern or for date and time styles, shared by Date, Timestamp and
 * java.sql.Date; it reads back into the requested one of the three.
 */
final class DefaultDateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
    private final DateFormat format;

    DefaultDateTypeAdapter(String datePattern) {
        // Locale.US keeps month and day names, and so the text, the same whatever the JVM locale.
        this.format = new SimpleDateFormat(datePattern, Locale.US);
    }

    DefaultDateTypeAdapter(int dateStyle, int timeStyle) {
        this.format = DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US);
    }

    /**
     * Synchronized because the single DateFormat is shared across calls and DateFormat is not
     * thread-safe.
     */
    @Override
    public synchronized JsonElement convert(Date value, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(format.format(value));
    }

    @Override
    public synchronized Date deserialize(JsonElement source, Type type, JsonDeserializationContext context) {
        Date date;
        try {
            date = format.parse(source.asString());
        } catch (ParseException e) {
            // Unparseable text becomes a JsonSyntaxException that carries the input.
            throw new JsonSyntaxException(source.asString(), e);
        }
        // Parsed as java.util.Date, then rewrapped with the same milliseconds for Timestamp or
        // java.sql.Date; any other type gets the plain Date.
        if (type == Timestamp.class) {
            return new Timestamp(date.getTime());
        }
        return type == java.sql.Date.class ? new java.sql.Date(date.getTime()) : date;
    }
}
