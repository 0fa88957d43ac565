/*
 * Runs site-specific URL-fetch plug-ins and writes their results onto a crawl target. execute
 * keeps one ValueHolder per plug-in id in a concurrent map, creating and loading it on first use;
 * each call takes a plug-in from the holder, runs it, hands it back with set, and copies encoding,
 * cookies, content, real URL and error URLs into the target. closeAll resets every holder but
 * keeps the entries, while closeAndRemove resets and drops one. fetch adapts a plain cookie list
 * to this entry point.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_PluginTable;
import com.soso.plugin.UrlFetchPlugin;
import com.soso.plugin.bo.HttpCookieBo;
import com.soso.plugin.bo.UrlFetchPluginBo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UrlFetchPluginManager implements UrlFetchPluginService {

  private AppContext context;
  /**
   * Keyed by plug-in id; holders are inserted only inside the synchronized block of execute.
   */
  private final Map<Long, ValueHolder<UrlFetchPlugin>> pluginCache = new ConcurrentHashMap<Long, ValueHolder<UrlFetchPlugin>>();

  public UrlFetchPluginManager(AppContext context) {
    this.context = context;
  }

  /**
   * Entries stay in the map after reset, so later execute calls reuse the reset holders; a failing
   * reset is logged and the loop moves on.
   */
  public void closeAll() {
    Long key;
    ValueHolder<UrlFetchPlugin> plugin;
    for (Iterator<Long> it = pluginCache.keySet().iterator(); it.hasNext();) {
      key = it.next();
      plugin = pluginCache.get(key);
      try {
        plugin.reset();
      } catch (Exception e) {
        ErrorLogger.logError(e);
      }
    }
  }

  /**
   * Holds the same lock as the holder-creation block in execute, so the two never run at once.
   */
  public synchronized void closeAndRemove(Long siteId) {
    ValueHolder<UrlFetchPlugin> plugin = pluginCache.get(siteId);
    if (plugin == null) {
      return;
    }

    try {
      plugin.reset();
    } catch (Exception e) {
      ErrorLogger.logError(e);
    }
    pluginCache.remove(siteId);

  }

  /** The installed plug-in with this id (HttpFetcher's url-fetch plug-in), or null. */
  public ProxyConfig findById(Long pluginId) {
    return context.getPluginDao().findPlugin(pluginId);
  }

  /** HttpFetcher's plug-in fetch: execute with the "name=value" cookies as HttpCookieBo. */
  public void fetch(CrawlTarget target, ProxyConfig config, String url, String method,
      Map<String, String> headers, String userAgent, String encoding, List<String> cookies) throws IOException {
    List<HttpCookieBo> cookieBos = new ArrayList<HttpCookieBo>();
    if (cookies != null) {
      for (String cookie : cookies) {
        // Splits at the first '='; e.g. "a=b=c" gives name "a" and value "b=c", and "flag" gives
        // name "flag" with an empty value.
        int i = cookie.indexOf('=');
        HttpCookieBo bo = new HttpCookieBo();
        bo.setName(i < 0 ? cookie : cookie.substring(0, i));
        bo.setValue(i < 0 ? "" : cookie.substring(i + 1));
        cookieBos.add(bo);
      }
    }
    execute(target, (Crawler_PluginTable) config, url, method, headers, userAgent, encoding, cookieBos);
  }

  public void execute(CrawlTarget target, Crawler_PluginTable pluginRequest,
      String requestURL, String requestBody,
      Map<String, String> requestHeaders, String requestContentType,
      String refererURL, List<HttpCookieBo> cookie) throws IOException {

    String className = pluginRequest.getClassName();
    Map<String, String> pluginParams = pluginRequest.getParams();

    String pluginUrl = pluginRequest.getFilename();
    String[] classPaths = pluginRequest.getSubPaths();

    ValueHolder<UrlFetchPlugin> pluginHandler = null;
    // Check, lock, check again, so concurrent first calls for one id build and load only one
    // holder.
    if (!pluginCache.containsKey(pluginRequest.getId())) {
      synchronized (this) {
        if (!pluginCache.containsKey(pluginRequest.getId())) {
          pluginHandler = context.newUrlFetchPluginPool();
          pluginHandler.invoke(pluginUrl, classPaths, className);
          pluginCache.put(pluginRequest.getId(), pluginHandler);
        }
      }
    }

    // Read back from the map so threads that skipped creation use the stored holder.
    pluginHandler = pluginCache.get(pluginRequest.getId());

    UrlFetchPlugin plugin = pluginHandler.get();
    Map<String, Object> pluginResult = null;
    // A plug-in exception is logged and leaves pluginResult null, so the target is not updated at
    // all.
    try {
      pluginResult = plugin.execute(new UrlFetchPluginBo(pluginParams,
          requestHeaders, requestURL, requestBody, cookie,
          requestContentType, refererURL));
    } catch (Exception e) {
      ErrorLogger.logError(e);
    } finally {
      // Hands the plug-in back to its holder whether or not execution succeeded.
      pluginHandler.set(plugin);
    }

    if (pluginResult != null) {
      if (pluginResult.containsKey("encoding")) {
        target.setEncoding((String) pluginResult.get("encoding"));
      }
      List<HttpCookieBo> resCookie = (List<HttpCookieBo>) pluginResult
          .get("cookies");
      if (resCookie != null && !resCookie.isEmpty()) {
        target.setCookies(CookieFormatter.formatCookies(resCookie));
      }
      // Content and real URL are overwritten from the result even when those keys are absent,
      // which sets them to null.
      target.setContent((String) pluginResult.get("content"));
      target.setRealUrl((String) pluginResult.get("realURL"));
      List<String> exceptionURL = (List<String>) pluginResult
          .get("exceptionURL");
      if (exceptionURL != null && !exceptionURL.isEmpty()) {
        // Message is the plug-in exception text, then each failing URL on its own CRLF line, then
        // a description line.
        String errorDetail = Messages.format("fetch.url.plugin.exception");

        for (String str : exceptionURL) {
          errorDetail += "\r\n" + str;
        }
        errorDetail += "\r\n"
            + Messages.format("fetch.url.plugin.exception.desc");
        target.setErrorMessage(errorDetail);
      }
      // 插件没有返回charset但需要检测html是否有编码， 若有设置此编码
      if (target.getEncoding() == null) {
        // Detection limit is the context size times 1000; e.g. a size of 100 gives 100000.
        target.setEncoding(RequestExecutor.detectEncoding(context.getProxy(),
            requestURL, context.getSize() * 1000));
      }
    }
  }
}
