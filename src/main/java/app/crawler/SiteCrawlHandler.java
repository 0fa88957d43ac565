package app.crawler;

import com.soso.crawler.model.Crawler_SiteTable;

public final class SiteCrawlHandler implements SiteAction {
     private AppContext app;

     public SiteCrawlHandler(AppContext app) {
          this.app = app;
     }

     @Override
     public String startCrawling(Long siteId) {

          // Runs a crawl for the stored site with a null second argument, then returns the
          // site.crawling message.
          Crawler_SiteTable site = app.getSiteTableDao().getSite(siteId);

          new CrawlTaskRunner(app).startSiteCrawl(site, null);

          return Messages.format("site.crawling");
     }

}
