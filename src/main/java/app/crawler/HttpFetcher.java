/*
 * Gets crawl pages over HTTP and posts to item HTTP interfaces. resolve first checks the page
 * cache, then reads encoding, headers, user agent, method, cookies and referer from the page's
 * session. It then either sends the request with the built-in client or has the configured
 * fetch-plugin entry fill the response. Both paths count the fetch in the shared cache. A response
 * with content is stored in the page cache. call posts form parameters on the same cookie jar.
 */
package app.crawler;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.soso.crawler.bean.SearchItem;

public class HttpFetcher implements PageFetcher, HttpInterCaller
{

	/**
	 * Supplies the component tables, plugin service, status cache, proxy and request limits used
	 * by both methods.
	 */
	private AppContext context;

	// The built-in client, and the one in-memory cookie jar its requests share.
	private final HttpClient client = new HttpRequestClient();
	/**
	 * The field is static, so every HttpFetcher instance shares this jar.
	 */
	private static final CookieStore COOKIES = new CookieManager().getCookieStore();
	
	public HttpFetcher(AppContext context)
	{
		this.context = context;
	}

	@Override
	public CrawlTarget resolve(CrawlPageInfo runningCrawlPage, String target,
			boolean isUrl, String cacheKey, String fromPage) throws IOException
	{
		// The cache is consulted only for URL targets with a key. A hit returns at once, with no
		// request and no count.
		Object itemCache = null;
		if (isUrl && cacheKey != null)
		{
			itemCache = context.getAppComponents().getHttpTable().lookup(cacheKey);
		}
		
		if (itemCache != null)
		{
			return (CrawlTarget) itemCache;
		}
		CrawlTarget httpResponse;
		String method = "GET";
		List<String> cookies = null;
		String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.116 Safari/537.36";
		String encoding = null;
		String refer = null;
		Map<String, String> headerMap = null;
		SessionState httpSession = runningCrawlPage.getRetryPolicy();
		// A blank or whitespace-only encoding counts as none.
		if (httpSession != null && httpSession.getLocale() != null
				&& !"".equals(httpSession.getLocale().trim()))
		{
			encoding = httpSession.getLocale();
		}
		CrawlTarget pluginTarget = new CrawlTarget();
		pluginTarget.setEncoding(encoding);
		
		// With a session, its values replace the defaults, including the default user agent. If
		// the session's value is null or empty, no User-Agent header is added later.
		if (httpSession != null)
		{
			headerMap = httpSession.getHeaders();
			userAgent = httpSession.getTicket();
			method = httpSession.getPath();
			cookies = httpSession.getCookies();
			refer = httpSession.getReferer();
		}
		String urlFetchPlugin = context.getAppComponents().getPropertyCache()
				.getOrLoad("system.property.urlfetchPluginId");
		// The property holds a plugin id parsed with Long.valueOf, so a non-numeric value throws
		// NumberFormatException.
		if (urlFetchPlugin != null && !"".equals(urlFetchPlugin))
		{
			runningCrawlPage.setSessionConfig( context.getUrlFetchPluginService().findById(Long.valueOf(urlFetchPlugin)));
		}
		
		// 没有设置
		if (runningCrawlPage.getSessionConfig() == null
				|| runningCrawlPage.getSessionConfig().getServer() == null
				|| runningCrawlPage.getSessionConfig().getRoot() == null)
		{
			if (headerMap == null)
			{
				headerMap = new HashMap<String, String>();
			}
			if (userAgent != null && !"".equals(userAgent))
			{
				headerMap.put("User-Agent", userAgent);
			}
			
			List<HttpCookie> httpCookie = null;
			if (cookies != null && !cookies.isEmpty())
			{
				httpCookie = new ArrayList<HttpCookie>();
				// Each entry is a "name=value" cookie string; an empty one adds nothing.
				for (String cookie : cookies)
				{
					// new URL throws MalformedURLException for a bad target, and resolve passes
					// that on as an IOException.
					List<HttpCookie> parsed = CookieParser.parseCookies(new URL(target), cookie);
					if (parsed != null)
					{
						httpCookie.addAll(parsed);
					}
				}
			}
			HttpRequest req = new HttpRequest(COOKIES);
			req.setEncoding(encoding);
			req.setUrl(target);
			req.setHeaders(headerMap);
			req.setCookies(httpCookie);
			req.setMaxRetries(context.getOffset());
			req.setReadTimeout(context.getSize());
			req.setProxy(context.getProxy());
			req.setReferer(refer);
			// POST and GET are matched ignoring case. Any other method, a null one included, is
			// set on the request and sent through execute.
			if (HttpMethod.POST.name().equalsIgnoreCase(
					method))
			{
				httpResponse = client.post(req);
			}
			else if (HttpMethod.GET.name().equalsIgnoreCase(
					method))
			{
				httpResponse = client.get(req);
			}
			else
			{
				req.setMethod(method);
				httpResponse = client.execute(req);
			}
		}
		else
		{
			// Otherwise the entry fills pluginTarget, which becomes the response.
			context.getUrlFetchPluginService().fetch(pluginTarget,
					runningCrawlPage.getSessionConfig(), target, method,
					headerMap, userAgent, encoding, cookies);
			httpResponse = pluginTarget;
		}
		// Only fetches that reach this point are counted, so cache hits are not. Empty responses
		// are counted.
		context.getCache().updateStatus(1,
				ResourceType.SPIDER_URL_COUNT.name());
		// Null or empty content gets no real URL and is not cached, but it is still returned.
		if (httpResponse.getContent() == null
				|| "".equals(httpResponse.getContent()))
		{
			// error
		}
		else
		{
			// If the fetch reported no final URL, the requested target is used.
			httpResponse.setRealUrl(httpResponse.getRealUrl() != null ? httpResponse
					.getRealUrl() : target);
			if (runningCrawlPage.getRequestBody() != null)
			{
				// The response is stored under the request body's content, and only when the page
				// has a request body.
				context.getAppComponents().getHttpTable().store( runningCrawlPage.getRequestBody().getContent(),
						httpResponse);
			}

		}
		return httpResponse;
	}

	/**
	 * Posts the crawl parameters, the item's current value among them as "this", to the item's
	 * HTTP interface and gives the reply's content; an interface that can't be reached fails the
	 * extraction (UrlFetchException).
	 */
	@Override
	public String call(SearchItem item, Map<String, String> params)
	{
		HttpRequest req = new HttpRequest(COOKIES);
		req.setUrl(item.getFilterInter().getUrl());
		Map<String, String[]> form = new HashMap<String, String[]>();
		// Each parameter becomes a single-valued form field, so {q=x} is sent as q=[x].
		for (Map.Entry<String, String> param : params.entrySet())
		{
			form.put(param.getKey(), new String[] { param.getValue() });
		}
		req.setParams(form);
		req.setProxy(context.getProxy());
		try
		{
			// Only the URL, form and proxy are set. No session headers or cookies are added, and
			// there is no cache lookup.
			return client.post(req).getContent();
		}
		catch (IOException e)
		{
			throw new UrlFetchException(req.getUrl() + ": " + e, e);
		}
	}

}
