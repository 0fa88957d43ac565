/*
 * Describes one page request of a crawl: the URL, HTTP options such as headers, user agent,
 * timeout, redirects and keep-alive, proxy and retry settings, an optional request body, and the
 * groups of items found on the page. It is a mutable holder whose only logic is hasUrl, the lazily
 * created header map, and deepCopy. clone delegates to deepCopy, so each copy gets its own
 * headers, request body, settings and item lists.
 */
package app.crawler;

import com.soso.crawler.bean.SearchItem;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrawlPageInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = 1411687414989429643L;
	// 返回的结果（包含页面中的链接等信息）
	private List<List<SearchItem>> pageGroups;
	// 重试次数
	private Integer retryCount = 0;
	// 是否进行跳转
	private boolean followRedirect = false;
	// 是否进行keepAlive
	private boolean keepAlive = false;
	// 线程数
	private Integer threadCount = 2;
	// 是否输出爬取信息
	private boolean verbose = false;
	// 优先级
	private int priority = 1;
	// 请求网址
	private String url;
	// 国际互联网代理相关
	private ProxyConfig sessionConfig;
	// 超时相关
	private Long timeoutMillis;
	// 重试策略
	private SessionState retryPolicy;
	// userAgent
	private String userAgent;
	// headers
	private Map<String, String> headers;
	// baseUrl
	private String baseUrl;
	// 编码相关
	private String encoding;
	// 页面类别
	private String label;
	// 请求体
	private RequestBody requestBody;
	// Index of this page among the pages of the crawl
	private int pageIndex;
	// Whether the page holds several records
	private boolean multiRecord;
	// The next page's URL found on this page, or null (CrawlUtils.loadNextPageUrl)
	private String nextPageUrl;
	// Depth of this page in the crawl
	private int level;
	
	public CrawlPageInfo() {
	}

	/**
	 * Sets fifteen fields; baseUrl, label, pageIndex, multiRecord, nextPageUrl and level keep
	 * their defaults. Passing null for retryCount or threadCount replaces the defaults 0 and 2
	 * with null.
	 */
	public CrawlPageInfo(List<List<SearchItem>> pageGroups, Integer retryCount, boolean followRedirect,
			boolean keepAlive, Integer threadCount, boolean verbose, int priority, String url, ProxyConfig sessions,
			 Long timeoutMillis, SessionState retryPolicy,
			String userAgent, Map<String, String> headers, String encoding, RequestBody requestBody) {
		super();
		this.pageGroups = pageGroups;
		this.retryCount = retryCount;
		this.followRedirect = followRedirect;
		this.keepAlive = keepAlive;
		this.threadCount = threadCount;
		this.verbose = verbose;
		this.priority = priority;
		this.url = url;
		this.sessionConfig = sessions;
		this.timeoutMillis = timeoutMillis;
		this.retryPolicy = retryPolicy;
		this.userAgent = userAgent;
		this.headers = headers;
		this.encoding = encoding;
		this.requestBody = requestBody;
	}

	/**
	 * Null and the empty string count as having no URL, while a string of only spaces counts as a
	 * URL.
	 */
	public boolean hasUrl() {
		if (this.url == null || "".equals(this.url)) {
			return false;
		}
		return true;
	}

	public List<List<SearchItem>> getPageGroups() {
		return pageGroups;
	}

	public void setPageGroups(List<List<SearchItem>> pageGroups) {
		this.pageGroups = pageGroups;
	}

	public Integer getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(Integer retryCount) {
		this.retryCount = retryCount;
	}

	public boolean getFollowRedirect() {
		return followRedirect;
	}

	public void setFollowRedirect(boolean followRedirect) {
		this.followRedirect = followRedirect;
	}

	public boolean getKeepAlive() {
		return keepAlive;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public Integer getThreadCount() {
		return threadCount;
	}

	public void setThreadCount(Integer threadCount) {
		this.threadCount = threadCount;
	}

	public boolean getVerbose() {
		return verbose;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public SessionState getRetryPolicy() {
		return retryPolicy;
	}

	public void setRetryPolicy(SessionState retryPolicy) {
		this.retryPolicy = retryPolicy;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Creates and stores an empty HashMap on first use, so callers can put headers into the
	 * returned map even when none were set, and it never returns null.
	 */
	public Map<String, String> getHeaders() {
		if (headers == null) {
			headers = new HashMap<>();
		}
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public ProxyConfig getSessionConfig() {
		return sessionConfig;
	}

	public void setSessionConfig(ProxyConfig sessionConfig) {
		this.sessionConfig = sessionConfig;
	}

	public Long getTimeoutMillis() {
		return timeoutMillis;
	}

	public void setTimeoutMillis(Long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public boolean isMultiRecord() {
		return multiRecord;
	}

	public void setMultiRecord(boolean multiRecord) {
		this.multiRecord = multiRecord;
	}

	public String getNextPageUrl() {
		return nextPageUrl;
	}

	public void setNextPageUrl(String nextPageUrl) {
		this.nextPageUrl = nextPageUrl;
	}

	public int getLevel() {
		return level;
	}

	public RequestBody getRequestBody() {
		return requestBody;
	}

	public void setRequestBody(RequestBody requestBody) {
		this.requestBody = requestBody;
	}
	
	/**
	 * super.clone first copies every field shallowly. Primitives, boxed numbers and strings need
	 * nothing more, so only the five mutable references below are replaced.
	 */
	public CrawlPageInfo deepCopy() {
		RequestBody dpRequestBody = null;
		if (requestBody != null) {
			dpRequestBody = requestBody.copy();
		}
		CrawlPageInfo copy = null;
		try {
			// The class implements Cloneable, so Object.clone does not throw here and the catch
			// only satisfies the checked exception.
			copy = (CrawlPageInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException("Can't clone object'" + this.getClass().getName() + "'");
		}
		SessionState dpRetryPolicy = null;
		if(retryPolicy != null) {
			dpRetryPolicy = retryPolicy.copy();
		}
		ProxyConfig dpSessionConfig = null;
		if(sessionConfig != null) {
			dpSessionConfig = sessionConfig.copy();
		}
		// Keys and values are strings, so a new map with the same entries is enough. A null map
		// stays null, and the copy's getHeaders then creates its own.
		Map<String, String> dpHeaders = null;
		if(headers != null) {
			dpHeaders = new HashMap<>();
			dpHeaders.putAll(headers);
		}
		
		// Each inner list is rebuilt and every SearchItem is copied through copy(), so editing a
		// group in the copy leaves the original untouched. A null group or null item throws
		// NullPointerException here.
		List<List<SearchItem>> dpPageGroups = null;
		if(pageGroups != null) {
			dpPageGroups = new ArrayList<>();
			for (List<SearchItem> group : pageGroups) {
				List<SearchItem> dpItemGroup = new ArrayList<>();
				for (SearchItem item : group) {
					dpItemGroup.add(item.copy());
				}
				dpPageGroups.add(dpItemGroup);
			}
		}
		// These setters overwrite the references that the shallow clone left shared with the
		// original.
		copy.setSessionConfig(dpSessionConfig);
		copy.setRetryPolicy(dpRetryPolicy);
		copy.setHeaders(dpHeaders);
		copy.setRequestBody(dpRequestBody);
		copy.setPageGroups(dpPageGroups);
		return copy;
	}

	@Override
	public Object clone() {
		return deepCopy();
	}
}
