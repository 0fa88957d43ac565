package app.crawler;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

/**
 * Read-only W3C DOM Element over a jsoup Element, so that javax.xml.xpath can run on it. Only
 * element children are seen as first child and siblings (DomConverter.toW3cNode wraps elements
 * only); the text is element.text(), and getChildNodes lists the text children too.
 */
public class DomElement extends DomNodeBase implements org.w3c.dom.Element {

    /**
     * Shared with DomDocument, which passes its jsoup Document in here.
     */
    protected final Element element;

    public DomElement(Element element) {
        this.element = element;
    }

    public String getTagName() { return element.tagName(); }

    /**
     * jsoup returns an empty string for a missing attribute, which matches what DOM getAttribute
     * returns.
     */
    public String getAttribute(String name) { return element.attr(name); }

    public Attr getAttributeNode(String name) {
        return (Attr) getAttributes().getNamedItem(name);
    }

    public NodeList getElementsByTagName(String name) {
        return DomConverter.toNodeList(element.getElementsByTag(name));
    }

    /**
     * Namespaces are ignored: each NS variant looks up by local name only.
     */
    public String getAttributeNS(String namespaceURI, String localName) { return getAttribute(localName); }

    public Attr getAttributeNodeNS(String namespaceURI, String localName) { return getAttributeNode(localName); }

    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) { return getElementsByTagName(localName); }

    public boolean hasAttribute(String name) { return element.hasAttr(name); }

    public boolean hasAttributeNS(String namespaceURI, String localName) { return hasAttribute(localName); }

    /**
     * Empty type info, since no schema is involved.
     */
    public TypeInfo getSchemaTypeInfo() { return new EmptyTypeInfo(); }

    public void setAttribute(String name, String value) { throw new UnsupportedOperationException(); }

    public void removeAttribute(String name) { throw new UnsupportedOperationException(); }

    public Attr setAttributeNode(Attr newAttr) { throw new UnsupportedOperationException(); }

    public Attr removeAttributeNode(Attr oldAttr) { throw new UnsupportedOperationException(); }

    public void setAttributeNS(String namespaceURI, String qualifiedName, String value) { throw new UnsupportedOperationException(); }

    public void removeAttributeNS(String namespaceURI, String localName) { throw new UnsupportedOperationException(); }

    public Attr setAttributeNodeNS(Attr newAttr) { throw new UnsupportedOperationException(); }

    public void setIdAttribute(String name, boolean isId) { throw new UnsupportedOperationException(); }

    public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) { throw new UnsupportedOperationException(); }

    public void setIdAttributeNode(Attr idAttr, boolean isId) { throw new UnsupportedOperationException(); }

    public String getNodeName() { return element.tagName(); }

    public String getNodeValue() { return null; }

    public short getNodeType() { return Node.ELEMENT_NODE; }

    public Node getParentNode() {
        Element parent = element.parent();
        // A top-level element's parent is the jsoup Document, returned as a W3C Document so XPath
        // can climb to the root.
        if (parent instanceof org.jsoup.nodes.Document) {
            return DomConverter.toW3cDocument((org.jsoup.nodes.Document) parent);
        }
        return DomConverter.toW3cElement(parent);
    }

    /** The element and text children; the text children give the element's XPath string value. */
    public NodeList getChildNodes() {
        List<org.jsoup.nodes.Node> nodes = new ArrayList<org.jsoup.nodes.Node>();
        for (org.jsoup.nodes.Node child : element.childNodes()) {
            // Comments, data and other node kinds are dropped; only elements and text pass.
            if (child instanceof Element || child instanceof TextNode) {
                nodes.add(child);
            }
        }
        return new DomNodeList(nodes);
    }

    /**
     * Element children only, so text nodes are reached through getChildNodes and never as first
     * child or sibling.
     */
    public Node getFirstChild() { return DomConverter.toW3cElement(element.firstElementChild()); }

    public Node getLastChild() { return DomConverter.toW3cElement(element.lastElementChild()); }

    public Node getPreviousSibling() { return DomConverter.toW3cElement(element.previousElementSibling()); }

    public Node getNextSibling() { return DomConverter.toW3cElement(element.nextElementSibling()); }

    public NamedNodeMap getAttributes() {
        // Rebuilt on each call from the jsoup attributes, each attribute node tied to this
        // element.
        return DomConverter.toNamedNodeMap(DomConverter.toAttrList(element.attributes(), element));
    }

    public org.w3c.dom.Document getOwnerDocument() { return DomConverter.toW3cDocument(element.ownerDocument()); }

    public boolean hasChildNodes() { return element.childrenSize() > 0; }

    public Node cloneNode(boolean deep) { throw new UnsupportedOperationException(); }

    public boolean hasAttributes() { return element.attributesSize() > 0; }

    /**
     * Always 0: no document position relation is computed.
     */
    public short compareDocumentPosition(Node other) { return 0; }

    /**
     * element.text() joins all descendant text, with whitespace normalized by jsoup.
     */
    public String getTextContent() { return element.text(); }

    public boolean isSameNode(Node other) {
        // Identity of the underlying jsoup element, so two wrappers of one element count as the
        // same node.
        return other instanceof DomElement && ((DomElement) other).element == element;
    }

    /**
     * Always false: structural equality is not compared.
     */
    public boolean isEqualNode(Node arg) { return false; }

    public Object getUserData(String key) { return null; }
}
