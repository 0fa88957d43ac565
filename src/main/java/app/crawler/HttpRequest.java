/*
 * Holds the settings of one HTTP request as plain mutable properties for other code to read:
 * target, method, encoding, parameters, headers, cookies, body data, proxy, timeouts and retry
 * limit. Only the timeouts, the retry limit and the cookie store get values at construction. Every
 * other field stays null until its setter is called.
 */
package app.crawler;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.Proxy;
import java.util.List;
import java.util.Map;

public class HttpRequest
{
    private String url;
    private String method;
    private String encoding;
    /**
     * Each name maps to an array, so one parameter can carry several values; data uses the same
     * shape.
     */
    private Map<String, String[]> params;
    private String referer;
    private Map<String, String> headers;
    private List<HttpCookie> cookies;
    private Map<String, String[]> data;
    private Proxy proxy;
    private int connectTimeout;
    private int readTimeout;
    private int maxRetries;
    /**
     * Cookie jar handed over at construction and reachable through getCookieStore.
     */
    private CookieStore cookieStore;

    /**
     * The cookie store may be swapped later with setCookieStore; the separate cookies list is a
     * different field and is not filled from it here.
     */
    public HttpRequest(CookieStore cookieStore)
    {
        // Defaults that apply until a setter runs: connect timeout 15000, read timeout 40000 and
        // at most 15 retries.
        connectTimeout = 15000;
        readTimeout = 40000;
        maxRetries = 15;
        this.cookieStore = cookieStore;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getMethod()
    {
        return method;
    }

    public void setMethod(String method)
    {
        this.method = method;
    }

    public String getEncoding()
    {
        return encoding;
    }

    public void setEncoding(String encoding)
    {
        this.encoding = encoding;
    }

    public Map<String, String[]> getParams()
    {
        return params;
    }

    public void setParams(Map<String, String[]> params)
    {
        this.params = params;
    }

    public String getReferer()
    {
        return referer;
    }

    public void setReferer(String referer)
    {
        this.referer = referer;
    }

    public Map<String, String> getHeaders()
    {
        return headers;
    }

    public void setHeaders(Map<String, String> headers)
    {
        this.headers = headers;
    }

    public List<HttpCookie> getCookies()
    {
        return cookies;
    }

    public void setCookies(List<HttpCookie> cookies)
    {
        this.cookies = cookies;
    }

    public int getConnectTimeout()
    {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout)
    {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout()
    {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout)
    {
        // The argument is multiplied by 1000 before storing, unlike setConnectTimeout. So
        // setReadTimeout(40) stores 40000, the same as the constructor default, and getReadTimeout
        // returns the multiplied number.
        this.readTimeout = readTimeout * 1000;
    }

    public int getMaxRetries()
    {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries)
    {
        this.maxRetries = maxRetries;
    }

    public Map<String, String[]> getData()
    {
        return data;
    }

    public void setData(Map<String, String[]> data)
    {
        this.data = data;
    }

    public Proxy getProxy()
    {
        return proxy;
    }

    public void setProxy(Proxy proxy)
    {
        this.proxy = proxy;
    }

    public CookieStore getCookieStore()
    {
        return cookieStore;
    }

    public void setCookieStore(CookieStore cookieStore)
    {
        this.cookieStore = cookieStore;
    }
}
