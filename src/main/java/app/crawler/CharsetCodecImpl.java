package app.crawler;

/**
 * Fills ComponentRegistry's charsetCodec slot. No caller reaches a member of CharsetCodec yet, so it holds only the
 * context it was built from.
 */
public class CharsetCodecImpl implements CharsetCodec {

    private final AppContext context;

    public CharsetCodecImpl(AppContext context) {
        this.context = context;
    }
}
