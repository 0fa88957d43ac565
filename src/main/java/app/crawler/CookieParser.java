/*
 * Splits a "name=value;" cookie string into HttpCookie objects stamped with the URL's host, path
 * and a version, and joins cookies back into a header string; parseCookies uses version 0.
 */
package app.crawler;

import java.net.HttpCookie;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CookieParser {

    public final static List<HttpCookie> parseCookies(URL url, String cookieStr) {

        return parseCookiesWithVersion(url, 0, cookieStr);
    }

    public final static List<HttpCookie> parseCookiesWithVersion(URL url, int version, String cookieStr) {
        // Null or empty input gives null rather than an empty list, and toCookieHeader's for-each
        // would throw NullPointerException on that null.
        if (cookieStr == null || "".equals(cookieStr)) {
            return null;
        }
        if (!cookieStr.endsWith(";")) {
            cookieStr = cookieStr + ";";
        }
        List<HttpCookie> list = new ArrayList();
        String[] cookts = cookieStr.split(";");
        for (String cookt : cookts) {
            // A blank segment is no cookie; a segment without "=" is a name with an empty value.
            if ("".equals(cookt.trim())) continue;
            // Limit 2 keeps later "=" in the value: "t=a=b" gives name "t" and value "a=b".
            String[] entry = cookt.split("=", 2);
            HttpCookie cookie = new HttpCookie(entry[0], entry.length > 1 ? entry[1] : "");
            cookie.setDomain(url.getHost());
            cookie.setPath(url.getPath());
            cookie.setVersion(version);

            list.add(cookie);

        }
        return list;
    }

    public final static String toCookieHeader(List<HttpCookie> cookies) {
        String cookieStr = "";

        for (HttpCookie cookie : cookies) {

            // Pairs are joined with no space, each ending in ";": [a=1, b=2] gives "a=1;b=2;", and
            // an empty list gives "".
            cookieStr += cookie.getName() + "=" + cookie.getValue() + ";";
        }

        return cookieStr;
    }
}
