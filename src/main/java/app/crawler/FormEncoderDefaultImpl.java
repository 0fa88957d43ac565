package app.crawler;

/**
 * Fills ComponentRegistry's formEncoder slot. No caller reaches a member of FormEncoder yet, so it holds only the
 * context it was built from.
 */
public class FormEncoderDefaultImpl implements FormEncoder {

    private final AppContext context;

    public FormEncoderDefaultImpl(AppContext context) {
        this.context = context;
    }
}
