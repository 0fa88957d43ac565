package app.crawler;

/**
 * Fills ComponentRegistry's crawlBotService slot. No caller reaches a member of AccountStore yet, so it holds only the
 * context it was built from.
 */
public class CrawlBotServiceImpl implements AccountStore {

    private final AppContext context;

    public CrawlBotServiceImpl(AppContext context) {
        this.context = context;
    }
}
