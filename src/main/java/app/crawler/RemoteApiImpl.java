package app.crawler;

/**
 * Fills ComponentRegistry's remoteApi slot. No caller reaches a member of RemoteApi yet, so it holds only the
 * context it was built from.
 */
public class RemoteApiImpl implements RemoteApi {

    private final AppContext context;

    public RemoteApiImpl(AppContext context) {
        this.context = context;
    }
}
