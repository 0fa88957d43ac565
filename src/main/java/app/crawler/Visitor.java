package app.crawler;

/**
 * Visitor over the crawler's record types.
 */
public interface Visitor {

  void visitJobRecord(JobRecord jobRecord);

  void visitPluginConfig(PluginConfig pluginConfig);

  void visitProxyEntry(BooleanValue proxy);

  void visitCrawlRule(CrawlRule crawlRule);

  void visitQueueItem(QueueItem item);

  void visitSiteRecord(SiteRecord siteRecord);

  void visitDownloadTaskRecord(DownloadTask downloadTaskRecord);

  void visitLogEntry(FloatValue2 floatValue);

  void visitDataFilter(DataFilter dataFilter);

  void visitExtractor(Extractor2 extractorConfig);

  void visitStatusReport(StatusReport entry);

  void visitCookieJar(CookieJar2 record);

  void visitUrlTemplate(UrlTemplate record);
}
