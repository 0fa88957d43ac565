package app.crawler;

import java.lang.reflect.Type;

/**
 * Turns a value into a JSON tree; registered through {@link JsonBuilder#registerTypeAdapter}.
 */
public interface JsonSerializer<T> {

    /**
     * Returns the JSON tree for value; type is the type being converted.
     */
    JsonElement convert(T value, Type type, JsonSerializationContext context);
}
