package app.crawler;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 配置存储
 */
public interface ConfigStore
{
	/**
	 * Crawl settings: host, referer, proxy, cookies, user agent, locale, time zone and encoding.
	 */
	void reset();

	void setHost(String host);

	void setReferer(String referer);

	TimeZone getTimeZone();

	String getBaseUrl();

	String getProperty(String audit);

	void flush();

	Locale getLocale();

	void setLocale(Locale enUS);

	String getEncoding();

	void setProxy(String ip);

	String getProxy();

	void clearCookies();

	void setCookie(String name);

	String getUserAgent();

	void setUserAgent(String phantomJsAgent);

	/**
	 * 返回引用
	 */
	String getReferer();

	/**
	 * 返回host
	 */
	String getHost();

}
