/*
 * Handles crawl-URL operations for a site through the shared AppContext. It deletes or resets URL
 * rows through the data repository and keeps a per-site cached count. Lists come from the DAO, and
 * counts come from the DAO or that cache. It can also queue a cleanup request or run a single
 * crawl task whose outcome is returned as JSON.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_CrawlUrlTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 爬取网址相关操作实现类
 */
public final class CrawlUrlService implements CrawlUrlApi {
  /**
   * This is the only state. The repository, DAO, cache, queue, store and config are all reached
   * through it on each call.
   */
  private AppContext appContext;

  public CrawlUrlService(AppContext context) {
    this.appContext = context;
  }

  /**
   * 输出刷新爬取网址缓存的日志信息
   */
  @Override
  public boolean refreshUrlCache(final Long siteId) {
    // Only writes a log line; siteId is not used and the result is always true.
    LogUtil.info(Messages.format("site.update.urls.cache"));
    return true;
  }

  /**
   * 日志记录爬取网址变更
   */
  @Override
  public boolean logCrawlUrlChange(Long siteId) {
    // Removes the store record keyed by the site id, the URL table class name and the CRAWL_URL
    // type.
    appContext.getPool().getStore().deleteRecord(
        siteId,
        Crawler_CrawlUrlTable.class.getName(),
        ResourceType.CRAWL_URL.name(),
        siteId.toString(), 0);
    return true;
  }

  /**
   * 通知爬取网址变更
   */
  @Override
  public boolean notifySiteChange(Long siteId) {
    // Returns true once the request is queued. The request carries the site id as a string and the
    // cleaner as its remove mode.
    CrawlUrlCleaner cleaner = new CrawlUrlCleaner();
    TaskRequest request = new TaskRequest();
    request.putParam("siteId", siteId.toString());
    request.setRemoveMode(cleaner);
    appContext.getQueue().enqueue(request);
    return true;
  }

  /**
   * 删除指定的爬取网址
   */
  @Override
  public boolean deleteCrawlUrls(Long siteId, Long[] ids) {
    // Only ids that were found are counted, so the cache is lowered by what was really deleted.
    // With three ids and one missing, the count drops by 2.
    int deletedCount = 0;
    DataRepository dataRepository = appContext.getDataRepository();
    for (Long id : ids) {
      Crawler_CrawlUrlTable urls =
          dataRepository.getById(Crawler_CrawlUrlTable.class, id);
      if (urls != null) {
        dataRepository.delete(urls);
        deletedCount++;
      }
    }

    appContext.getCache().updateStatusDetail(
        -deletedCount,
        ResourceType.CRAWL_URL.name(),
        siteId.toString()
    );
    return true;
  }

  /**
   * 重置指定的爬取网址
   */
  @Override
  public boolean resetCrawlUrls(Long siteId, Long[] ids) {
    DataRepository dataRepository = appContext.getDataRepository();
    for (Long id : ids) {
      Crawler_CrawlUrlTable urls =
          dataRepository.getById(Crawler_CrawlUrlTable.class, id);
      if (urls != null) {
        // Clears the status, invalid flag, digests, error count and digest-update data, so the URL
        // is tracked as if freshly added. Missing ids are skipped.
        urls.setStatus(0);
        urls.setIsInvalid(false);
        urls.setNewMd5Digest(null);
        urls.setOldMd5Digest(null);
        urls.setCheckDigest(null);
        urls.setErrorTimes(0);
        urls.setMd5DigestUpdateCount(0);
        urls.setMd5DigestUpdateDate(null);
        dataRepository.update(urls);
      }
    }
    return true;
  }

  /**
   * 单独执行爬取网址任务
   */
  @Override
  public String runCrawlTask(Long siteId,
                             Long taskId,
                             String crawlUrl) {

    // The random sequence is returned with the message so the caller can find this run's log
    // output.
    String logSeq = UUID.randomUUID().toString();

    //封装任务运行配置
    TaskConfig tk =
        new TaskConfig(null, null, taskId,
            null, crawlUrl, logSeq, 1, false,
            null, 0, 0, 0, null,
            null, true,null,
            0,
            false,
            0);

    String res = "";
    // Any failure is logged and its message becomes the result, so a JSON reply is still produced.
    try {
      res = new CrawlTaskRunner(appContext).runCrawl(tk, siteId, null);
    } catch (Exception e) {
      ErrorLogger.logError(e);
      res = e.getMessage();
    }
    Map<String, String> resp = new HashMap();
    resp.put("logSeq", logSeq);
    resp.put("message", res);
    return JsonUtil.toJson(resp);
  }

  /**
   * 分页查询爬取网址并转换为JSON，无数据时返回null
   */
  @Override
  public String listCrawlUrlsJson(Long siteId,
                                  String q,
                                  String crawlDate,
                                  Integer page, Integer limit) {
    // 获取数据库数据
    List<Crawler_CrawlUrlTable> crawlUrls =
        appContext.getCrawlUrlDao().searchUrls(siteId, q, crawlDate, page, limit);
    // An empty page yields null, not an empty JSON array.
    if (crawlUrls == null || crawlUrls.isEmpty()) {
      return null;
    }

    List<CrawlUrlBean> beans = toUrlBeans(siteId, crawlUrls);
    JsonBuilder builder = new JsonBuilder();
    // Dates follow the config store's time zone. serializeNulls keeps null fields in the output.
    builder.registerTypeAdapter(
        Date.class,
        new DateSerializer(appContext.getConfigStore().getTimeZone()));
    builder.serializeNulls();
    return JsonUtil.toJson(beans, builder);
  }

  /**
   * 根据条件计算爬取网址数据总量
   */
  @Override
  public Integer countCrawlUrls(Long siteId, String q, String crawlDate) {
    Integer records = 0;
    // A non-empty q or crawlDate needs a real query. Otherwise the per-site cache counter is read,
    // the same one deleteCrawlUrls lowers.
    if ((q != null && !"".equals(q))
        || (crawlDate != null && !"".equals(crawlDate))) {
      // 包含过滤条件时进行统计
      records = appContext.getCrawlUrlDao().countMatches(
          siteId, q, crawlDate);
    } else {
      records = appContext.getCache().countEntries(
          ResourceType.CRAWL_URL.name(), siteId.toString());
    }
    return records;
  }

  /**
   * POJO实体转Bean
   */
  private List<CrawlUrlBean> toUrlBeans(Long crawlSiteId, List<Crawler_CrawlUrlTable> urls) {
    // Copies six fields; crawlSiteId is not used.
    List<CrawlUrlBean> ratBeans = new ArrayList();
    for (Crawler_CrawlUrlTable cl : urls) {
      CrawlUrlBean clibean = new CrawlUrlBean();
      clibean.setUpdateDate(cl.getUpdateDate());
      clibean.setCreateDate(cl.getCreateDate());
      clibean.setId(cl.getId());
      clibean.setSiteId(cl.getSiteId());
      clibean.setStatus(cl.getStatus());
      clibean.setUrl(cl.getUrl());
      ratBeans.add(clibean);
    }
    return ratBeans;
  }
}
