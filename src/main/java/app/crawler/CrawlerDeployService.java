package app.crawler;

/**
 * Fills ComponentRegistry's crawlerDeployService slot. No caller reaches a member of DataService yet, so it holds only the
 * context it was built from.
 */
public class CrawlerDeployService implements DataService {

    private final AppContext context;

    public CrawlerDeployService(AppContext context) {
        this.context = context;
    }
}
