package app.crawler;

import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.util.Map;

/**
 * Reads a {@link JsonElement} tree from a JSON stream and writes one to it.
 */
final class JsonStreams {

    private JsonStreams() {
    }

    /**
     * Reads the next value. An empty document gives {@link JsonNull#INSTANCE}; malformed or cut-off
     * input ends in {@link JsonSyntaxException}.
     */
    static JsonElement readTree(JsonReader reader) throws JsonParseException {
        // isEmpty is cleared only after the first peek succeeds. An EOF there means an empty
        // document; an EOF later means cut-off input.
        boolean isEmpty = true;
        try {
            reader.peek();
            isEmpty = false;
            return read(reader);
        } catch (EOFException e) {
            if (isEmpty) {
                return JsonNull.INSTANCE;
            }
            throw new JsonSyntaxException(e);
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (NumberFormatException e) {
            // A number that can't be read is also reported as a syntax error.
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            // Other I/O failures are not syntax errors, so they keep the wider exception type.
            throw new JsonParseException(e);
        }
    }

    private static JsonElement read(JsonReader in) throws IOException {
        switch (in.peek()) {
        case STRING:
            return new JsonPrimitive(in.nextString());
        case NUMBER:
            // The number is kept as its text and parsed only when used, so long or precise values
            // are not rounded while reading.
            return new JsonPrimitive(new LazilyParsedNumber(in.nextString()));
        case BOOLEAN:
            return new JsonPrimitive(in.nextBoolean());
        case NULL:
            in.nextNull();
            return JsonNull.INSTANCE;
        case BEGIN_ARRAY:
            JsonArray array = new JsonArray();
            in.beginArray();
            while (in.hasNext()) {
                array.add(read(in));
            }
            in.endArray();
            return array;
        case BEGIN_OBJECT:
            JsonObject object = new JsonObject();
            in.beginObject();
            while (in.hasNext()) {
                object.add(in.nextName(), read(in));
            }
            in.endObject();
            return object;
        default:
            // Only reached for tokens that can't start a value, such as END_DOCUMENT or a name.
            throw new IllegalArgumentException();
        }
    }

    static void writeTree(JsonElement tree, JsonWriter out) throws IOException {
        // A null reference is written as JSON null, the same as JsonNull.
        if (tree == null || tree.isNull()) {
            out.nullValue();
        } else if (tree instanceof JsonPrimitive) {
            JsonPrimitive primitive = (JsonPrimitive) tree;
            if (primitive.isNumber()) {
                out.value(primitive.asNumber());
            } else if (primitive.isBoolean()) {
                out.value(primitive.asBoolean());
            } else {
                out.value(primitive.asString());
            }
        } else if (tree instanceof JsonArray) {
            out.beginArray();
            for (JsonElement item : (JsonArray) tree) {
                writeTree(item, out);
            }
            out.endArray();
        } else if (tree instanceof JsonObject) {
            out.beginObject();
            for (Map.Entry<String, JsonElement> e : ((JsonObject) tree).entrySet()) {
                out.name(e.getKey());
                writeTree(e.getValue(), out);
            }
            out.endObject();
        } else {
            // Any other JsonElement subtype can't be written.
            throw new IllegalArgumentException("Couldn't write " + tree.getClass());
        }
    }
}
