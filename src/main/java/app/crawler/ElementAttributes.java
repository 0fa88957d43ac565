package app.crawler;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Element;
import org.w3c.dom.Attr;

/** The attributes of a jsoup Element as W3C Attr nodes owned by that element. */
public class ElementAttributes {

    private final List<Attr> attributeNodes = new ArrayList<Attr>();

    public ElementAttributes(Attributes attrs, Element element) {
        // One Attr per jsoup attribute, in the order attrs iterates them, all owned by element.
        for (Attribute attribute : attrs) {
            attributeNodes.add(DomConverter.toAttr(attribute, element));
        }
    }

    /**
     * Returns the internal list itself, not a copy, so a caller that adds or removes nodes changes
     * it for every later caller.
     */
    public List<Attr> getAttributeNodes() {
        return attributeNodes;
    }
}
