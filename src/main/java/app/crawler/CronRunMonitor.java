/*
 * Keeps per-thread request state for the code that handles a request. That state is the servlet
 * request and response, a language, a message, a last-access time and a count of requests.
 * getInstance hands each thread its own monitor through a ThreadLocal, so nothing here is shared
 * between threads once the holder exists. Because the instance lives as long as the thread, values
 * stay until they are overwritten. buildLocalizedUrl reads the stored request, so setRequest must
 * be called first.
 */
package app.crawler;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CronRunMonitor {
	
	// number of requests set on this thread's instance
	private int requestCount = 0;
	
	private long lastAccessTime = 0;
	private HttpServletRequest request;
	private HttpServletResponse response;
	private String lang;
	private String message;

	/**
	 * The one holder used by all threads; it is created lazily on the first getInstance call.
	 */
	private static ThreadLocal<CronRunMonitor> instances;

	private CronRunMonitor() {
	}

	/* one instance per thread */
	public static CronRunMonitor getInstance() {
		if (instances == null) {
			instances = new ThreadLocal<CronRunMonitor>() {
				protected CronRunMonitor createMonitor() {
					return new CronRunMonitor();
				}

				@Override
				protected CronRunMonitor initialValue() {
					// Gives each thread a fresh monitor the first time that thread calls get().
					return createMonitor();
				}
			};
		}

		return instances.get();
	}

	/**
	 * The context argument is ignored; only the access time changes.
	 */
	public void touch(AppContext context) {
		lastAccessTime = System.currentTimeMillis();
	}

	public void register(AppContext context) {
		touch(context);
	}

	public void clearMessage() {
		message = null;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isIdleLongerThan(int seconds) {
		// The comparison is strict: with 30 idle seconds, isIdleLongerThan(30) is false and
		// isIdleLongerThan(29) is true.
		if (getIdleSeconds() > seconds) {
			return true;
		}
		return false;
	}

	public long getIdleSeconds() {
		// Integer division truncates, so 1999 ms counts as 1 second. Before any touch,
		// lastAccessTime is 0 and this returns seconds since the epoch.
		return (System.currentTimeMillis() - getLastAccessTime()) / 1000;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
		
		requestCount++;
	}

	public int getRequestCount() {
		return requestCount;
	}

	public long getLastAccessTime() {
		return lastAccessTime;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
	
	private Map<String, String> readCookies(final HttpServletRequest req) {
		if (req == null) {
			return null;
		}
		
		Cookie[] cookies = req.getCookies();
		Map<String, String> cookiesMap = new HashMap<String, String>();
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				final Cookie cookie = cookies[i];
				// When cookie names repeat, the later cookie's value replaces the earlier one in
				// the map.
				cookiesMap.put(cookie.getName(), cookie.getValue());
			}
		}
		
		return cookiesMap;
	}
	
	/**
	 * Chooses the language in this order: the argument, the NC_LANG cookie, then the request
	 * locale. It returns the context path, the lowercased language tag and url appended unchanged.
	 * With lang "pt_BR" on a supported locale and context "/app", url "/home" gives
	 * "/app/pt-br/home".
	 */
	public String buildLocalizedUrl(String lang, final String url) {
    	
    	// Try to fetch a language from cookie
		if ((lang == null) || ("".equals(lang))) {
			Cookie[] cookies = request.getCookies();
			if (cookies != null) {
				for(int i=0; i<cookies.length; i++) {

					Cookie cookie = cookies[i];
					if(cookie.getName().equals("NC_LANG")) {
						lang = cookie.getValue();
						break;
					}
				}
			}
		}

		// Get a language from the request locale
		if ((lang == null) || ("".equals(lang))) {
			lang = this.request.getLocale().toString();
		}
		
		String[] localeValue = lang.split("_");
		String urlLanguage = localeValue[0];
		String urlCountry = "";
		// Only an exact two-part value sets a country, so "en_US_POSIX" is treated as language
		// "en" with no country.
		if (localeValue.length == 2) {
			urlCountry = localeValue[1];
		}
		Locale locale = new Locale(urlLanguage, urlCountry);
		if (!I18nMessages.isSupportedLocale(locale)) {
			// An unsupported combination falls back to the default locale rather than to its
			// language alone.
			locale = CrawlerConstants.LOCALE_DEFAULT;
		}
		
		urlLanguage = locale.getLanguage();
		if (locale.getCountry() != null && !"".equals(locale.getCountry())) {
			urlLanguage += "-" + locale.getCountry();
		}
		urlLanguage = urlLanguage.toLowerCase();
		
		final String contextPath = this.request.getContextPath();
		return contextPath + "/" + urlLanguage + url;
	}

}
