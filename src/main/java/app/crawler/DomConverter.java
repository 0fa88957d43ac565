/*
 * Wraps jsoup nodes, elements, documents, element lists and attributes in adapter objects that
 * expose the org.w3c.dom interfaces, so DOM-based code can read jsoup-parsed pages. Every factory
 * returns null on null input instead of building a wrapper.
 */
package app.crawler;

import java.util.List;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** DomConverter */
public class DomConverter {

    /** toW3cNode */
    public static Node toW3cNode(org.jsoup.nodes.Node node) {
        if(node == null) {
            return null;
        }

        // Only an Element gets a wrapper; text, comment and any other non-element jsoup node also
        // maps to null.
        if(node instanceof Element) {
            return new DomElement((Element)node);
        }

        return null;
    }

    /** toW3cElement */
    public static org.w3c.dom.Element toW3cElement(Element element) {
        if(element == null) {
            return null;
        }

        return new DomElement(element);
    }

    /** toW3cDocument */
    public static Document toW3cDocument(org.jsoup.nodes.Document document) {
        if(document == null) {
            return null;
        }

        return new DomDocument(document);
    }

    /** toNodeList */
    public static NodeList toNodeList(Elements elements) {
        // An empty list yields null rather than an empty NodeList, so callers must null-check the
        // result even after a select that succeeded.
        if(elements == null || elements.size() == 0) {
            return null;
        }

        return new DomNodeList(elements);
    }

    /** toNodeList */
    public static NodeList toNodeList(List<org.jsoup.nodes.Node> nodes) {
        if(nodes == null || nodes.size() == 0) {
            return null;
        }

        return new DomNodeList(nodes);
    }

    /** toAttr */
    public static Attr toAttr(Attribute jsoupAttr, Element jsoupElement) {
        if(jsoupAttr == null || jsoupElement == null) {
            return null;
        }

        return new JsoupAttrNode(jsoupAttr, jsoupElement);
    }

    /** toNamedNodeMap */
    public static NamedNodeMap toNamedNodeMap(List<? extends Node> nodes) {
        if(nodes == null || nodes == null) {
            return null;
        }

        // Unlike toNodeList, an empty list still produces a map here.
        return new DomNamedNodeMap(nodes);
    }

    /** toAttrList */
    public static List<Attr> toAttrList(Attributes attrs, Element element) {
        // Returns null when either the attribute set or the element is missing, even if the other
        // one is present.
        if(attrs == null || element == null) {
            return null;
        }

        return new ElementAttributes(attrs, element).getAttributeNodes();
    }
}
