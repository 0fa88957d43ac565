package app.crawler;

import org.jsoup.nodes.Element;

/** Renders a selected element as text (ElementNodeImpl falls back to the outer HTML without one). */
public interface Formatter {

    /**
     * Returns the text to use for the element in place of its outer HTML.
     */
    String format(Element element);
}
