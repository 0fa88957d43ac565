package app.crawler;

/**
 * Fills ComponentRegistry's charsetCodec slot; it holds the context it was built from.
 */
public class CharsetCodecImpl implements CharsetCodec {

    /**
     * Holds the given context; the final field never changes after construction.
     */
    private final AppContext context;

    public CharsetCodecImpl(AppContext context) {
        this.context = context;
    }
}
