package app.crawler;

/**
 * Fills ComponentRegistry's formEncoder slot; it holds the context it was built from.
 */
public class FormEncoderImpl implements FormEncoder {

    private final AppContext context;

    /**
     * Stores the given context as is, null included.
     */
    public FormEncoderImpl(AppContext context) {
        this.context = context;
    }
}
