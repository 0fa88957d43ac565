package app.crawler;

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
}
