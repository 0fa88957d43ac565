package app.crawler;

/**
 * Fills ComponentRegistry's urlBuilder slot. No caller reaches a member of Displayable yet, so it holds only the
 * context it was built from.
 */
public class UrlBuilderImpl implements Displayable {

    private final AppContext context;

    public UrlBuilderImpl(AppContext context) {
        this.context = context;
    }
}
