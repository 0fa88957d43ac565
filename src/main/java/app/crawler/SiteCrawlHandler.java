package app.crawler;

import com.soso.crawler.model.Crawler_SiteTable;

public final class SiteCrawlHandler implements SiteAction {
     private AppContext app;

     public SiteCrawlHandler(AppContext app) {
          this.app = app;
     }

     @Override
     public String startCrawling(Long specId) {

          // Runs a crawl for the stored spec with a null second argument, then returns the
          // site.crawling message.
          Crawler_SiteTable spec = app.getSiteTableDao().getSite(specId);

          new CrawlTaskRunner(app).startSiteCrawl(spec, null);

          return Messages.format("site.crawling");
     }

}
