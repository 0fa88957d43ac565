package app.crawler;

/**
 * The JSON null; a single instance.
 */
public final class JsonNull extends JsonElement {

    public static final JsonNull INSTANCE = new JsonNull();

    private JsonNull() {
    }

    @Override
    JsonElement deepCopy() {
        // The single instance is its own copy, so identity checks keep working after a deepCopy.
        return this;
    }
}
