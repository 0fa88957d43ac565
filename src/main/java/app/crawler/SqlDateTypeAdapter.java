/*
 * Lets Gson read and write java.sql.Date as text in the "MMM d, yyyy" pattern, with JSON null
 * mapped to and from Java null. Registering FACTORY is enough for Gson to use it.
 */
package app.crawler;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends JsonTypeAdapter {

    /**
     * Returns a new adapter only when the raw type is exactly java.sql.Date and null otherwise, so
     * Gson tries other factories for every other type, subclasses included.
     */
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {

        @SuppressWarnings("unchecked")
		@Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
        }
    };

    /**
     * SimpleDateFormat is not thread-safe, which is why readDate and writeDate are synchronized on
     * the adapter. Month names follow the default locale.
     */
    private final DateFormat dateFormat =  new SimpleDateFormat("MMM d, yyyy");

    public  SqlDateTypeAdapter() {
    }

    public synchronized Date readDate(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            return new Date(dateFormat.parse(in.nextString()).getTime());
        } catch (ParseException e) {
            // Text that does not match the pattern is rethrown as a Gson JsonIOException.
            throw new JsonIOException(e);
        }
    }

    public synchronized void writeDate(JsonWriter out, Date value) throws IOException {
        out.value(value == null ? null : dateFormat.format(value));
    }

	@Override
	public Object readValue(JsonReader in) throws IOException {
		return this.readDate(in);
	}

	@Override
	public void writeValue(JsonWriter out, Object value) throws IOException {
		this.writeDate(out, (Date)value);
	}
}
