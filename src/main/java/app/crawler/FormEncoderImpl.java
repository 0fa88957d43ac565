package app.crawler;

/**
 * Fills ComponentRegistry's connectionPool slot. No caller reaches a member of ConnectionPool yet, so it holds only the
 * context it was built from.
 */
public class FormEncoderImpl implements ConnectionPool {

    private final AppContext context;

    public FormEncoderImpl(AppContext context) {
        this.context = context;
    }
}
