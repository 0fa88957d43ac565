package app.crawler;

import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;
import org.jsoup.select.Selector;

/** A compiled jsoup selector, applied to any number of root elements. */
public class ElementSelector {

    private final Evaluator evaluator;

    public ElementSelector(Evaluator evaluator) {
        this.evaluator = evaluator;
    }

    public Extractor select(Element root) {
        // The same evaluator serves every root, and each call selects anew from the given element.
        return new ElementList(Selector.select(evaluator, root), null);
    }
}
