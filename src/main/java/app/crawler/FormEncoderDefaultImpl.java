package app.crawler;

/**
 * Fills ComponentRegistry's formEncoder slot; it holds the context it was built from.
 */
public class FormEncoderDefaultImpl implements FormEncoder {

    private final AppContext context;

    public FormEncoderDefaultImpl(AppContext context) {
        this.context = context;
    }
}
