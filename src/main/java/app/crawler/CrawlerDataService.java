/*
 * Serves a site's crawl data as a JSON string read from the crawl DAO, and gives BaseApi the
 * application context it was built with.
 */
package app.crawler;

import java.io.Serializable;

public class CrawlerDataService extends BaseApi implements Serializable {

    private static final long serialVersionUID = 1973015973453955543L;
    private AppContext app;

    public CrawlerDataService(AppContext app) {
        this.app = app;
    }

    public String crawlData(Long tokenID, Long site_id) {
        return app.getDaoFactory().getCrawlDao().getCrawlDataJson(site_id);
    }

    @Override
    protected AppContext getContext() {
        return app;
    }

}
