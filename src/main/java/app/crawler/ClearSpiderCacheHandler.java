/*
 * Clears a spider's cache through the task queue. clearSpiderCache builds a CLEAR_SPIDER_CACHE
 * task with the spider URL in its params and enqueues it on the application queue. handle later
 * reads that URL back and runs a SpiderCacheCleaner on the shared cache client.
 */
package app.crawler;

import java.util.HashMap;
import java.util.Map;

public class ClearSpiderCacheHandler extends AbstractTaskHandler {
  private AppContext appContext;

  public ClearSpiderCacheHandler(AppContext appContext) {
    this.appContext = appContext;
  }

  @Override
  public void handle(Message2 message) {
    LogUtil.info(Messages.format("clear.spider.cache"));
    @SuppressWarnings("unchecked")
    Map<String, Object> params = ((TaskMessage) message).getParams();
    // A task without params is logged and then dropped without cleaning anything.
    if (params == null) {
      return;
    }
    String spiderUrl = (String) params.get("spiderUrl");
    LogUtil.info(spiderUrl);
    SpiderCacheCleaner cleaner =
        new SpiderCacheCleaner(appContext.getCacheClient(), spiderUrl);
    cleaner.clean();
  }

  public static void clearSpiderCache(AppContext appContext, String spiderUrl) {
    Map<String, Object> params = new HashMap<String, Object>();
    // The key must match the one handle reads the URL back with.
    params.put("spiderUrl", spiderUrl);
    TaskMessage message =
        TaskMessage.builder().type(TaskType.CLEAR_SPIDER_CACHE)
            .retryMode(RetryMode.DEFAULT.name()).params(params).build();
    appContext.getQueue().enqueue(message);
  }

  @Override
  protected TaskQueue getMessageQueue() {
    return this.appContext.getQueue();
  }
}
