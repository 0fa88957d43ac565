package app.crawler;

/**
 * Fills ComponentRegistry's crawlerDeployService slot; it holds the context it was built from.
 */
public class CrawlerDeployService implements DataService {

    private final AppContext context;

    /**
     * Only keeps the context; DataService declares no methods to implement.
     */
    public CrawlerDeployService(AppContext context) {
        this.context = context;
    }
}
