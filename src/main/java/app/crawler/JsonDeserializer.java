package app.crawler;

import java.lang.reflect.Type;

/**
 * Turns a JSON tree into a value; registered through {@link JsonBuilder#registerTypeAdapter}.
 */
public interface JsonDeserializer<T> {

    /**
     * source may be JsonNull.INSTANCE; check isNull before using any as* conversion.
     */
    T deserialize(JsonElement source, Type type, JsonDeserializationContext context);
}
