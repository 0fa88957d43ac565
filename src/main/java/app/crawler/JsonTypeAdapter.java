package app.crawler;

import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Represents a strategy for reading and writing objects.
 */
public abstract class JsonTypeAdapter<T> extends TypeAdapter<T> {
    /**
     * Write {@code value} to {@code out}.
     */
    public abstract void writeValue(JsonWriter out, T value) throws IOException;

    /**
     * Gson's write entry point only forwards, so a subclass implements writeValue and nothing
     * else.
     */
    @Override
    public void write(JsonWriter out, T value) throws IOException {
        writeValue(out, value);
    }

    /**
     * Serializes {@code value} to {@code writer}.
     */
    public final void writeTo(Writer writer, T value) throws IOException {
        // A new JsonWriter wraps the caller's writer on each call; the writer is neither flushed
        // nor closed here.
        writeValue(new JsonWriter(writer), value);
    }

    /**
     * Returns a new JsonTypeAdapter that also handles {@code null} values.
     */
    public final JsonTypeAdapter<T> nullSafeValue() {
        // The wrapper delegates to this adapter only for non-null values, so the wrapped adapter
        // never sees a null on either side.
        return new JsonTypeAdapter<T>() {
            @Override
            public void writeValue(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                JsonTypeAdapter.this.writeValue(out, value);
            }
            @Override
            public T readValue(JsonReader in) throws IOException {
                // Peeking leaves the stream unchanged, so a non-null token is still there for the
                // wrapped adapter to read.
                if (in.peek() == JsonToken.NULL) {
                    // The null token has to be consumed here; otherwise the reader would stay
                    // positioned on it.
                    in.nextNull();
                    return null;
                }
                return JsonTypeAdapter.this.readValue(in);
            }
        };
    }

    /**
     * Writes the value to a String.
     */
    public final String toText(T value) throws IOException {
        // Nothing is closed here; the text is taken once writeValue has returned.
        StringWriter writer = new StringWriter();
        writeTo(writer, value);
        return writer.toString();
    }

    /**
     * Converts {@code value} to a {@link JsonElement}.
     */
    public final JsonElement toTree(T value) {
        // Writing to an in-memory tree is not expected to throw, so the checked exception is
        // rethrown unchecked instead of being declared.
        try {
            // A new tree writer is made on each call, because it collects a single value.
            JsonTreeWriter treeWriter = new JsonTreeWriter();
            writeValue(treeWriter, value);
            return treeWriter.build();
        } catch (IOException impossible) {
            // The cause is kept in the unchecked exception.
            throw new JsonIOException(impossible);
        }
    }

    /**
     * Read a value from {@code in}.
     */
    public abstract T readValue(JsonReader in) throws IOException;

    /**
     * Gson's read entry point forwards in the same way, so a subclass implements only readValue.
     */
    @Override
    public T read(JsonReader in) throws IOException {
        return readValue(in);
    }

    /**
     * Reads an instance of {@code T} from {@code reader}.
     */
    public final T readFrom(Reader reader) throws IOException {
        // The JsonReader is strict by default and is not closed, so the caller's reader stays
        // open.
        return readValue(new JsonReader(reader));
    }

    /**
     * Reads a value from {@code string}.
     */
    public final T readFromString(String string) throws IOException {
        // The string is read through readFrom with the same strict settings.
        return readFrom(new StringReader(string));
    }

    /**
     * Reads a value from {@code tree}.
     */
    public final T readTree(JsonElement tree) {
        // Reading from an in-memory tree is treated the same way, with any IOException wrapped in
        // an unchecked exception.
        try {
            return readValue(new JsonTreeReader(tree));
        } catch (IOException impossible) {
            throw new JsonIOException(impossible);
        }
    }
}
