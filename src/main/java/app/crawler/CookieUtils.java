/*
 * Moves HttpCookie lists between a CookieStore, Set-Cookie header text, request headers and a
 * name-to-value map. Null cookie lists are skipped.
 */
package app.crawler;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CookieUtils {
    /**
     * Removes from the jar every cookie the jar returns for uri, passing a null URI to remove.
     */
    public static final void removeCookiesForUri(CookieStore list, URI uri) {
        List cookies = list.get(uri);
        if (cookies != null) {
            Iterator<HttpCookie> iter = cookies.iterator();
            while (iter.hasNext()) {
                list.remove(null, (HttpCookie)iter.next());
            }
        }
    }
    
    /**
     * A null URI leaves the cookie not associated with any URI in the store.
     */
    public static final void addCookies(CookieStore list, List<HttpCookie> cookies) {
        if (cookies != null) {
            Iterator<HttpCookie> iter = cookies.iterator();
            while (iter.hasNext()) {
                HttpCookie cookie = iter.next();
                list.add(null, cookie);
            }
        }
    }
    
    public static final void addCookiesFromHeaders(CookieStore list, URL url, String setCookieHeaders) {
        addCookies(list, CookieParser.parseCookies(url, setCookieHeaders));
    }
    
    /**
     * Adds one Cookie request property per cookie, so values accumulate instead of replacing one
     * another, and only name and value are sent. HttpURLConnection throws IllegalStateException if
     * it is already connected, so this must run before the request starts.
     */
    public static final void writeCookieHeader(HttpURLConnection connection, List<HttpCookie> cookies) {
        if (cookies != null) {
           Iterator<HttpCookie> iter = cookies.iterator();
           while (iter.hasNext()) {
               HttpCookie cookie = iter.next();
               connection.addRequestProperty("Cookie", cookie.getName() + "=" + cookie.getValue());
           }
        }
    }
    
    /**
     * For a repeated name the later cookie wins: [a=1, a=2] gives {a=2}. A null list gives an
     * empty map.
     */
    public static final Map<String, String> toCookieMap(List<HttpCookie> cookies) {
        Map<String, String> results = new HashMap<String, String>();
        if (cookies != null) {
           Iterator<HttpCookie> iter = cookies.iterator();
           while (iter.hasNext()) {
               HttpCookie cookie = iter.next();
               results.put(cookie.getName(), cookie.getValue());
           }
        }
        return results;
    }
}
