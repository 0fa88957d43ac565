package app.crawler;

import org.jsoup.select.QueryParser;

/** Compiles jsoup (CSS) selector strings. */
public class SelectorFactory {

    public static ElementSelector compile(String selector) {
        // Parses anew on every call; invalid syntax makes jsoup throw
        // Selector.SelectorParseException.
        return new ElementSelector(QueryParser.parse(selector));
    }
}
