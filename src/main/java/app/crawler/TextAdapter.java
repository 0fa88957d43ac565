/*
 * Serializes Text values to JSON strings, writing a null Text or a Text with a null value as an
 * empty string.
 */
package app.crawler;

import com.soso.common.datastore.Text;

import java.lang.reflect.Type;

public class TextAdapter implements JsonSerializer {

    @Override
    public JsonElement convert(final Object value, final Type targetType, final JsonSerializationContext context) {
        // Any non-null value that isn't a Text fails here with a ClassCastException.
        return convertText((Text) value, targetType, context);
    }

    public final JsonElement convertText(final Text src, final Type targetType, final JsonSerializationContext context) {
        String text = "";
        if (src != null && src.getValue() != null)
            text = src.getValue();
        return new JsonPrimitive(text);
    }

}
