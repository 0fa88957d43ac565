package app.crawler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpFetcher implements Span
{

	private AppContext context;
	
	public HttpFetcher(AppContext context)
	{
		this.context = context;
	}

	@Override
	public CrawlTarget resolve(CrawlPageInfo runningCrawlPage, String target,
			boolean isUrl, String cacheKey, String fromPage) throws IOException
	{
		Object itemCache = null;
		// The cache is consulted only for URL targets with a key. A hit skips the fetch and the
		// metric.
		if (isUrl && cacheKey != null)
		{
			itemCache = context.getThread().getItemCache().get(cacheKey);
		}
		
		if (itemCache != null)
		{
			return (CrawlTarget) itemCache;
		}
		CrawlTarget httpResponse;
		String method = "GET";
		List<String> headerList = null;
		String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.116 Safari/537.36";
		String sessionToken = null;
		String refer = null;
		Map<String, String> headerMap = null;
		SessionState httpSession = runningCrawlPage.getRetryPolicy();
		// A blank or whitespace-only ticket counts as none.
		if (httpSession != null && httpSession.getTicket() != null
				&& !"".equals(httpSession.getTicket().trim()))
		{
			sessionToken = httpSession.getTicket();
		}
		CrawlTarget httpHeaders = new CrawlTarget();
		httpHeaders.setTicket(sessionToken);
		
		// With a session, its values replace the defaults even when null. A null user agent then
		// adds no User-Agent header.
		if (httpSession != null)
		{
			headerMap = httpSession.getHeaders();
			userAgent = httpSession.getDomain();
			method = httpSession.getPath();
			headerList = httpSession.getCookies();
			refer = httpSession.getReferer();
		}
		String urlFetchPlugin = context.getThread().getSettings()
				.getValue("system.property.urlfetchPluginId");
		// A configured plugin id replaces the page's session config. A non-numeric id throws
		// NumberFormatException.
		if (urlFetchPlugin != null && !"".equals(urlFetchPlugin))
		{
			runningCrawlPage.setSessionConfig( context.getBody().findById(Long.valueOf(urlFetchPlugin)));
		}
		
		// 没有设置
		if (runningCrawlPage.getSessionConfig() == null
				|| runningCrawlPage.getSessionConfig().getServer() == null
				|| runningCrawlPage.getSessionConfig().getRoot() == null)
		{
			// Without a config that has both server and root, the built-in client sends the
			// request.
			if (headerMap == null)
			{
				headerMap = new HashMap<String, String>();
			}
			if (userAgent != null && !"".equals(userAgent))
			{
				headerMap.put("User-Agent", userAgent);
			}
			
			List<HttpCookie> httpCookie = null;
			if (headerList != null && !headerList.isEmpty())
			{
				httpCookie = CookieUtils2.toHttpCookieList(headerList);
			}
			HttpRequest req = new HttpRequest( MemoryCookieJar.getInstance());
			req.setUserAgent(sessionToken);
			req.setUrl(target);
			req.setHeaders(headerMap);
			req.setCookies(httpCookie);
			req.setMaxRetries(context.getOffset());
			req.setReadTimeout(context.getSize());
			req.setProxy(context.getProxy());
			req.setBody(refer);
			// Method matching ignores case. Anything other than POST or GET, including null, goes
			// through execute.
			if (RequestExecutor.HttpMethod.POST.name().equalsIgnoreCase(
					method))
			{
				httpResponse = context.getClient().post(req);
			}
			else if (RequestExecutor.HttpMethod.GET.name().equalsIgnoreCase(
					method))
			{
				httpResponse = context.getClient().get(req);
			}
			else
			{
				req.setReferrer(method);
				httpResponse = context.getClient().execute(req);
			}
		}
		else
		{
			// Otherwise the entry fills httpHeaders, which becomes the response.
			context.getEntry().fetch(httpHeaders,
					runningCrawlPage.getSessionConfig(), target, method,
					headerMap, userAgent, sessionToken, headerList);
			httpResponse = httpHeaders;
		}
		// This is counted for every fetch, even one with empty content.
		context.getMetrics().increment(1,
				DeployEvent.SPIDER_URL_COUNT.name());
		if (httpResponse.getContent() == null
				|| "".equals(httpResponse.getContent()))
		{
			// error
		}
		else
		{
			// Empty content leaves the URL unset and nothing stored. Otherwise the URL falls back
			// to target.
			httpResponse.setUrl(httpResponse.getUrl() != null ? httpResponse
					.getUrl() : target);
			// The response is stored only when the page's request body is non-null, and that body
			// is its key.
			if (runningCrawlPage.getRequestBody() != null)
			{
				context.getScheme().put( runningCrawlPage.getRequestBody(),
						httpResponse);
			}

		}
		return httpResponse;
	}

}
