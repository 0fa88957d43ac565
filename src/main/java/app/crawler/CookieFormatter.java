package app.crawler;

import com.soso.plugin.bo.HttpCookieBo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the cookies a url-fetch plug-in returns into the "name=value" strings a CrawlTarget keeps.
 */
public final class CookieFormatter {

    private CookieFormatter() {
    }

    public static List<String> formatCookies(List<HttpCookieBo> cookies) {
        List<String> results = new ArrayList<String>();
        // Keeps the input order. A null name or value becomes the text "null", and a null list
        // throws NullPointerException.
        for (HttpCookieBo cookie : cookies) {
            results.add(cookie.getName() + "=" + cookie.getValue());
        }
        return results;
    }
}
