package app.crawler;

import com.soso.crawler.model.Crawler_SiteTable;
import com.soso.plugin.bo.HttpCookieBo;

import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The cookies a site's crawl starts with (CrawlTaskRunner.runCrawl): the Cookie header of the HTTP
 * request config the site uses (Crawler_SiteTable.httpRequestId), read through the request store's
 * cached SessionState and parsed by CookieParser. A site without a request config or without a
 * Cookie header gets an empty list. Nothing in the code gives sessionMode values a meaning, so it
 * does not change the result.
 */
public class RequestCookieLoader implements CookieLoader {

    private AppContext context;

    public RequestCookieLoader(AppContext context) {
        this.context = context;
    }

    @Override
    public List<HttpCookieBo> loadCookies(Long siteId, Integer sessionMode) {
        // Every early exit returns this list, so callers get an empty list, never null.
        List<HttpCookieBo> cookies = new ArrayList<HttpCookieBo>();
        Crawler_SiteTable site = context.getSiteTableDao().getSite(siteId);
        if (site == null || site.getHttpRequestId() == null) {
            return cookies;
        }
        SessionState request = context.getRequestStore().findSession(site.getHttpRequestId());
        if (request == null || request.getHeaders() == null) {
            return cookies;
        }
        String header = null;
        // Header names match without regard to case; with several Cookie entries, the last one in
        // the map's order wins.
        for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
            if ("Cookie".equalsIgnoreCase(entry.getKey())) {
                header = entry.getValue();
            }
        }
        if (header == null) {
            return cookies;
        }
        // "a=1; b=2" as a browser writes it: CookieParser splits at ";" only, so the blanks after
        // each ";" are dropped first.
        List<HttpCookie> parsed;
        // The site's URL is the origin the cookies are parsed for; a malformed site URL ends in
        // ServiceException, not an empty list.
        try {
            parsed = CookieParser.parseCookies(new URL(site.getUrl()), header.trim().replaceAll(";\\s*", ";"));
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        // A null parse result also gives the empty list.
        if (parsed != null) {
            for (HttpCookie httpCookie : parsed) {
                HttpCookieBo cookie = new HttpCookieBo();
                // Only name and value are carried over; the parsed cookie's domain, path and
                // expiry are dropped.
                cookie.setName(httpCookie.getName());
                cookie.setValue(httpCookie.getValue());
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
