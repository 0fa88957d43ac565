package app.crawler;

/**
 * Fills ComponentRegistry's jsonMapper slot. No caller reaches a member of JsonMapper yet, so it holds only the
 * context it was built from.
 */
public class JsonMapperImpl implements JsonMapper {

    private final AppContext context;

    public JsonMapperImpl(AppContext context) {
        this.context = context;
    }
}
