/*
 * Runs a queued crawl job for one site. The job's parameters give the site, a running url count
 * and an optional crawl log id. It reads crawl url ids in pages, bumps change counters on urls
 * whose content digest changed, and pushes each url onto the url queue. The job stops after one
 * page when it hits the crawl limit or when the context is enabled. In those cases it saves the
 * page offset, and in the second case it enqueues a follow-up job with the same parameters. Once
 * no more urls are found, it marks the crawl log done and resets the saved offset to zero.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_CrawlUrlTable;
import com.soso.crawler.model.Crawler_SiteTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public final class SiteCrawlJob extends AbstractTaskHandler {

  private AppContext appContext;

  public SiteCrawlJob(AppContext appContext) {
    this.appContext = appContext;
  }

  @Override
  public void handle(Message2 taskMessage) {
    Map<String, String> paramMap = ((TaskMessage) taskMessage).getParams();
    Long siteId = Long.parseLong(paramMap.get("siteId"));
    String countStr = paramMap.get("count");
    String crawlDataLogIdStr = paramMap.get("crawlDataLogId");
    Long crawlDataLogId = null;
    if (StringUtils.isNotEmpty(crawlDataLogIdStr)) {
      crawlDataLogId = Long.parseLong(crawlDataLogIdStr);
    }
    // Count defaults to 0 for a first run. Follow-up jobs pass the total accumulated so far.
    Integer count = 0;
    if (countStr != null && !"".equals(countStr)) {
      count = Integer.valueOf(countStr);
    }
    if (siteId == null) {
      throw new ServiceException(
        Messages.format("crawldata.site.invalid"));
    }
    // load the site:
    Crawler_SiteTable site = appContext.getSiteTableDao().getSite(siteId);
    if (site == null) {
      throw new ServiceException(
        Messages.format("site.not.found.id", siteId));
    }
    crawlSiteUrls(site, count, crawlDataLogId);
  }

  /**
   * Load the url data of a site and handle the timeout situation.
   */
  private void crawlSiteUrls(Crawler_SiteTable site, Integer count,
    Long crawlDataLogId) {
    // The starting offset comes from the url DAO for this site, so a follow-up job resumes where
    // the previous page ended.
    int position = appContext.getDaoFactory().getUrlDao().countBySite(site
      .getId());
    // The page size is capped by the crawl limit. For example, a limit of 200 gives pages of 200
    // rather than 1000.
    int piece = 1000;

    Integer crawlNumLimit = site.getCrawlNumLimit();
    if (crawlNumLimit != null && crawlNumLimit.intValue() > 0
      && piece > crawlNumLimit.intValue()) {
      piece = crawlNumLimit.intValue();
    }

    String hqlCondition = "";
    // Repeat sites re-crawl every url not marked invalid. Other sites only take urls whose status
    // is 0.
    if (site.isRepeat()) {
      hqlCondition += " & isInvalid" + "==" + "false";
    } else {
      hqlCondition += " & status" + "==" + "0";
    }

    boolean isOriginUrl = false;
    Long siteId = null;
    // A site may crawl the urls stored under another origin site. The query then filters on that
    // site id, and queued entries are flagged as origin urls.
    if (site.getUrlOriginSiteId() != null) {
      siteId = site.getUrlOriginSiteId();
      isOriginUrl = true;
    } else {
      siteId = site.getId();
    }
    hqlCondition = " siteId" + "==" + siteId + hqlCondition;
    DataRepository repository = appContext.getDataRepository();
    UrlMatcher matcher = appContext.getCrawlUrlDao();
    while (true) {
      // have not crawled all the urls, continue crawling:

      String hql = "select id, createDate from "
        + Crawler_CrawlUrlTable.class.getName() + " where " + hqlCondition
        + " order by createDate asc";
      // queryPage is given start and end offsets, e.g. position 2000 with piece 1000 asks for rows
      // 2000 to 3000.
      int end = position + piece;
      List<?> pageList = repository.queryPage(hql, position, end);

      List<Long> ids = new ArrayList<Long>();
      if ((pageList != null) && (!pageList.isEmpty())) {
        for (Object element : pageList) {
          Object[] objects = (Object[]) element;
          ids.add((Long) objects[0]);
        }
      }

      // An empty page ends the loop and leads to the completion handling after it.
      if ((ids == null) || (ids.isEmpty())) {
        break;
      }
      position = end;
      count = Integer.valueOf(count.intValue() + ids.size());
      List<?> urls = repository.queryWithParam(
        "select from " + Crawler_CrawlUrlTable.class.getName()
          + " where :p.contains(id) order by createDate asc", ids);
      for (Object element : urls) {
        Crawler_CrawlUrlTable url = (Crawler_CrawlUrlTable) element;
        // When the newly computed digest differs from the stored one, the new digest becomes the
        // baseline and the update counter grows by one (a null counter becomes 1).
        if ((url.getNewMd5Digest() != null)
          && (!url.getNewMd5Digest().equals(url.getOldMd5Digest()))) {
          url.setOldMd5Digest(url.getNewMd5Digest());
          int updateCount = 1;
          if (url.getMd5DigestUpdateCount() != null) {
            updateCount += url.getMd5DigestUpdateCount().intValue();
          }
          url.setMd5DigestUpdateCount(updateCount);
          url.setMd5DigestUpdateDate(new Date());
          matcher.save(url);
        }

        // Urls are queued under the current site's id and queue name even when they were read from
        // the origin site.
        appContext.getPool().getUrlQueue().addUrl(site.getId(), url.getId(),
          null, url.getUrl(), false, isOriginUrl, null, null,
          site.getQueueName(), crawlDataLogId, 0, 0, site.getDelay());
      }
      // The job stops once the running count reaches the limit, saving the position so the
      // next run carries on from there.
      if ((crawlNumLimit != null
        && crawlNumLimit.intValue() > 0 && crawlNumLimit.intValue() <= count
          .intValue()))
      {
        // reach the limit, save the crawl position:
        appContext.getDaoFactory().getUrlDao().updateCrawlPosition(site
          .getId(), position);
        // Returning here keeps the saved offset. A later run with count reset to 0 would continue
        // from it.
        return;
      }

      // add a crawl job if the time limit has reached:
      if (appContext.isEnabled()) {
        // save crawl position
        appContext.getDaoFactory().getUrlDao().updateCrawlPosition(site
          .getId(), position);
        // add the job
        enqueueCrawlJob(site.getId(), count, crawlDataLogId);
        // Each job therefore handles at most one page when enabled. The next page is left to the
        // job it enqueued.
        return;
      }
    }
    // An offset of 0 here means the first page from the start was empty, so the site has no
    // matching urls at all.
    if (position == 0) {
      LogUtil.info(Messages.format("crawldata.site.notfound.urls", site
        .getName()));
      if (crawlDataLogId != null) {
        appContext.getCrawlDataLogService().markSiteDone(crawlDataLogId, new Date());
      }
    } else {
      // After a non-empty run, the log is marked done only if nothing for it is still pending in
      // the queue store.
      if ((crawlDataLogId != null)
        && (appContext.getQueueStore().pendingCount(null,
          crawlDataLogId) == 0)) {
        appContext.getCrawlDataLogService().markSiteDone(crawlDataLogId, new Date());
      }
      // reset crawl position
      appContext.getDaoFactory().getUrlDao().updateCrawlPosition(site
        .getId(), 0);
    }
  }

  /**
   * Builds the same parameter keys that handle reads back: siteId, plus count and crawlDataLogId
   * when present.
   */
  public void enqueueCrawlJob(Long siteId, Integer count, Long crawlDataLogId) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("siteId", String.valueOf(siteId));
    if (crawlDataLogId != null) {
      params.put("crawlDataLogId", String.valueOf(crawlDataLogId));
    }
    if (count != null) {
      params.put("count", String.valueOf(count));
    }

    TaskMessage jobMessage = TaskMessage.builder().type(
      TaskType.CRAWL_URL).retryMode(RetryMode.DEFAULT.name()).params(
      params).build();
    appContext.getQueue().enqueue(jobMessage);
  }

  @Override
  protected TaskQueue getMessageQueue() {
    return appContext.getQueue();
  }
}
