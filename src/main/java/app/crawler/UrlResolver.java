package app.crawler;

import java.net.MalformedURLException;
import java.net.URL;

/** URL helpers for fetched pages. */
public class UrlResolver {

    /** Resolves a link (e.g. root-relative "/a/b") against the page URL; unusable URLs give the link as it is. */
    public static String resolve(String pageUrl, String link) {
        try {
            return new URL(new URL(pageUrl), link).toString();
        } catch (MalformedURLException e) {
            return link;
        }
    }
}
