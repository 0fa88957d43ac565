package app.crawler;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.StringReader;
import java.io.StringWriter;

/**
 * A JsonWriter whose written value is returned as a {@link JsonElement} tree by {@link #build()}.
 */
final class JsonTreeWriter extends JsonWriter {

    private final StringWriter text;

    JsonTreeWriter() {
        this(new StringWriter());
    }

    private JsonTreeWriter(StringWriter text) {
        super(text);
        this.text = text;
        // Lenient mode lets a single top-level value of any kind be written, not only an object or
        // an array.
        setLenient(true);
    }

    JsonElement build() {
        // The tree is built by parsing back the text written so far, and the reader is lenient to
        // match the writer.
        JsonReader reader = new JsonReader(new StringReader(text.toString()));
        reader.setLenient(true);
        return JsonStreams.readTree(reader);
    }
}
