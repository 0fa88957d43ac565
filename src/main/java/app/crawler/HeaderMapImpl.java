package app.crawler;

/**
 * Fills ComponentRegistry's headerMap slot. No caller reaches a member of CacheAccess yet, so it holds only the
 * context it was built from.
 */
public class HeaderMapImpl implements CacheAccess {

    private final AppContext context;

    public HeaderMapImpl(AppContext context) {
        this.context = context;
    }
}
