package app.crawler;

/**
 * Fills ComponentRegistry's crawlDataService2 slot. No caller reaches a member of CrawlDataService2 yet, so it holds only the
 * context it was built from.
 */
public class CrawlDataServiceImpl implements CrawlDataService2 {

    private final AppContext context;

    public CrawlDataServiceImpl(AppContext context) {
        this.context = context;
    }
}
