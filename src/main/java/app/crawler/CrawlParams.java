package app.crawler;

import java.util.Map;

/**
 * The request settings of a crawl page (its url-fetch plug-in config and its session options),
 * handed with a spider's returned data to CrawlDataService.processCrawlData.
 */
public class CrawlParams {

	private ProxyConfig requestConfig;

	private SessionState requestOptions;

	public void setRequestConfig(ProxyConfig requestConfig) {
		this.requestConfig = requestConfig;
	}

	public void setRequestOptions(SessionState requestOptions) {
		this.requestOptions = requestOptions;
	}

	/** The request headers of the page's session options, null without them. */
	public Map<String, String> getHeaders() {
		// Only a missing options object is checked for null here.
		return requestOptions == null ? null : requestOptions.getHeaders();
	}

	/** The url-fetch service of the page: its plug-in config's server followed by its root. */
	public String getServiceUrl() {
		// The two parts are joined with no separator: server "a" and root "/b" give "a/b". A null
		// part becomes the text "null".
		return requestConfig == null ? null : requestConfig.getServer() + requestConfig.getRoot();
	}
}
