package app.crawler;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.StringReader;
import java.io.StringWriter;

/**
 * A JsonWriter whose written value is returned as a {@link Source} tree by {@link #build()}.
 */
final class ValueTreeWriter extends JsonWriter {

    private final StringWriter text;

    ValueTreeWriter() {
        this(new StringWriter());
    }

    private ValueTreeWriter(StringWriter text) {
        super(text);
        this.text = text;
        setLenient(true);
    }

    Source build() {
        JsonReader reader = new JsonReader(new StringReader(text.toString()));
        reader.setLenient(true);
        return JsonStreams.readTree(reader);
    }
}
