/*
 * Adds the crawl parameters' headers to the caller's headers, then sends them with the parameter
 * text through a remote HTTP service proxy built for the configured service URL and returns its
 * reply.
 */
package app.crawler;

import java.net.MalformedURLException;
import java.util.Map;

/**
 * 发送http请求工具类
 * 
 */
public final class HttpRequestSender {
	/**
	 * 合并请求头后通过代理服务发送请求
	 */
	public String sendRequest(CrawlParams crawlParams,
			Map<String, String> headers, String paramText)
			throws MalformedURLException {
		if (crawlParams.getHeaders() != null
				&& !crawlParams.getHeaders().isEmpty()) {
			if (headers == null) {
				headers = crawlParams.getHeaders();
			} else {
				// putAll lets crawl-parameter headers replace caller headers that have the same
				// key, and it changes the caller's map.
				headers.putAll(crawlParams.getHeaders());
			}
		}
		RemoteHttpService service = BaseRpcClient.create(RemoteHttpService.class,
				crawlParams.getServiceUrl(), true, null);
		return service.translate(headers, paramText);
	}
}
