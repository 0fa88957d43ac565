package app.crawler;

/**
 * Visitor over the crawler's record types.
 */
public interface Visitor {

  void visitJobRecord(ClassTypeAdapter jobRecord);

  void visitPluginConfig(PluginConfig pluginConfig);

  void visitProxyEntry(BooleanValue proxy);

  void visitCrawlRule(ByteValue crawlRule);

  void visitQueueItem(QueueItem item);

  void visitSiteRecord(SiteRecord siteRecord);

  void visitDownloadTaskRecord(DownloadTask downloadTaskRecord);

  void visitLogEntry(FloatValue2 floatValue);

  void visitDataFilter(IntValue dataFilter);

  void visitExtractor(LongValue extractorConfig);

  void visitStatusReport(StatusReport entry);

  void visitCookieJar(CookieJar2 record);

  void visitUrlTemplate(UrlTemplate record);
}
