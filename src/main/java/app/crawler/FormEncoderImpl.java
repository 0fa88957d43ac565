package app.crawler;

/**
 * Fills ComponentRegistry's connectionPool slot; it holds the context it was built from.
 */
public class FormEncoderImpl implements ConnectionPool {

    private final AppContext context;

    public FormEncoderImpl(AppContext context) {
        this.context = context;
    }
}
