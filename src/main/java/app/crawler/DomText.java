package app.crawler;

import org.jsoup.nodes.TextNode;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Read-only W3C DOM Text over a jsoup TextNode. DomElement.getChildNodes lists these beside the
 * element children, so that XPath string values (jaxen reads them from text children) hold the text.
 */
public class DomText extends DomNodeBase implements Text {

    private final TextNode text;

    public DomText(TextNode text) {
        this.text = text;
    }

    /**
     * getWholeText gives the raw text, without the whitespace normalization that element.text()
     * applies.
     */
    public String getData() { return text.getWholeText(); }

    public int getLength() { return getData().length(); }

    /**
     * The end is clamped to the length: for "hello", substringData(3, 10) gives "lo". An offset
     * past the length still throws StringIndexOutOfBoundsException.
     */
    public String substringData(int offset, int count) { return getData().substring(offset, Math.min(offset + count, getLength())); }

    public String getWholeText() { return getData(); }

    public boolean isElementContentWhitespace() { return false; }

    public void setData(String data) { throw new UnsupportedOperationException(); }

    public void appendData(String arg) { throw new UnsupportedOperationException(); }

    public void insertData(int offset, String arg) { throw new UnsupportedOperationException(); }

    public void deleteData(int offset, int count) { throw new UnsupportedOperationException(); }

    public void replaceData(int offset, int count, String arg) { throw new UnsupportedOperationException(); }

    public Text splitText(int offset) { throw new UnsupportedOperationException(); }

    public Text replaceWholeText(String content) { throw new UnsupportedOperationException(); }

    /**
     * "#text" is the DOM-defined node name for text nodes.
     */
    public String getNodeName() { return "#text"; }

    public String getNodeValue() { return getData(); }

    public short getNodeType() { return Node.TEXT_NODE; }

    public Node getParentNode() { return DomConverter.toW3cNode(text.parent()); }

    /**
     * A text node has no children: an empty list, never null.
     */
    public NodeList getChildNodes() { return new DomNodeList(java.util.Collections.<org.jsoup.nodes.Node>emptyList()); }

    /**
     * Siblings are not tracked for text; DomElement exposes text only through getChildNodes, so
     * these return null.
     */
    public Node getFirstChild() { return null; }

    public Node getLastChild() { return null; }

    public Node getPreviousSibling() { return null; }

    public Node getNextSibling() { return null; }

    public NamedNodeMap getAttributes() { return null; }

    public org.w3c.dom.Document getOwnerDocument() { return DomConverter.toW3cDocument(text.ownerDocument()); }

    public boolean hasChildNodes() { return false; }

    public Node cloneNode(boolean deep) { throw new UnsupportedOperationException(); }

    public boolean hasAttributes() { return false; }

    public short compareDocumentPosition(Node other) { return 0; }

    public String getTextContent() { return getData(); }

    public boolean isSameNode(Node other) { return other instanceof DomText && ((DomText) other).text == text; }

    public boolean isEqualNode(Node arg) { return false; }

    public Object getUserData(String key) { return null; }
}
