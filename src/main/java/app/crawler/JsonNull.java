package app.crawler;

/**
 * The JSON null; a single instance.
 */
public final class JsonNull extends Source {

    public static final JsonNull INSTANCE = new JsonNull();

    private JsonNull() {
    }

    @Override
    Source deepCopy() {
        return this;
    }
}
