package app.crawler;

/** One selected element of an ElementList, rendered as text. */
public interface ElementNode {

    String render();
}
