package app.crawler;

/**
 * Fills ComponentRegistry's jsonMapper slot; it holds the context it was built from.
 */
public class JsonMapperImpl implements JsonMapper {

    /**
     * Kept only; nothing here reads it.
     */
    private final AppContext context;

    public JsonMapperImpl(AppContext context) {
        this.context = context;
    }
}
