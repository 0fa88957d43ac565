package app.crawler;

import org.jsoup.nodes.Document;
import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/** Read-only W3C DOM Document over a jsoup Document; its only child is the root element. */
public class DomDocument extends DomElement implements org.w3c.dom.Document {

    private final Document document;

    public DomDocument(Document document) {
        // A jsoup Document is also a jsoup Element, so DomElement supplies the members the two
        // share.
        super(document);
        this.document = document;
    }

    /**
     * "#document" is the DOM-defined node name for document nodes.
     */
    public String getNodeName() { return "#document"; }

    public short getNodeType() { return Node.DOCUMENT_NODE; }

    /**
     * A document has no parent, and under the DOM rules it has no owner document either.
     */
    public Node getParentNode() { return null; }

    public org.w3c.dom.Document getOwnerDocument() { return null; }

    /**
     * The first element child of the jsoup document serves as the root element.
     */
    public org.w3c.dom.Element getDocumentElement() { return DomConverter.toW3cElement(document.firstElementChild()); }

    /**
     * Searches the whole tree by id attribute.
     */
    public org.w3c.dom.Element getElementById(String elementId) { return DomConverter.toW3cElement(document.getElementById(elementId)); }

    public DocumentType getDoctype() { return null; }

    public DOMImplementation getImplementation() { return null; }

    /**
     * Reports the canonical name of the charset jsoup holds for the document.
     */
    public String getInputEncoding() { return document.charset().name(); }

    public String getXmlEncoding() { return null; }

    public boolean getXmlStandalone() { return false; }

    public String getXmlVersion() { return null; }

    public boolean getStrictErrorChecking() { return false; }

    /**
     * The location jsoup recorded when the document was parsed or fetched.
     */
    public String getDocumentURI() { return document.location(); }

    public DOMConfiguration getDomConfig() { return null; }

    /**
     * Factory and mutator methods throw UnsupportedOperationException, because the view over the
     * jsoup tree is read-only and creates no nodes.
     */
    public org.w3c.dom.Element createElement(String tagName) { throw new UnsupportedOperationException(); }

    public DocumentFragment createDocumentFragment() { throw new UnsupportedOperationException(); }

    public Text createTextNode(String data) { throw new UnsupportedOperationException(); }

    public Comment createComment(String data) { throw new UnsupportedOperationException(); }

    public CDATASection createCDATASection(String data) { throw new UnsupportedOperationException(); }

    public ProcessingInstruction createProcessingInstruction(String target, String data) { throw new UnsupportedOperationException(); }

    public Attr createAttribute(String name) { throw new UnsupportedOperationException(); }

    public EntityReference createEntityReference(String name) { throw new UnsupportedOperationException(); }

    public Node importNode(Node importedNode, boolean deep) { throw new UnsupportedOperationException(); }

    public org.w3c.dom.Element createElementNS(String namespaceURI, String qualifiedName) { throw new UnsupportedOperationException(); }

    public Attr createAttributeNS(String namespaceURI, String qualifiedName) { throw new UnsupportedOperationException(); }

    public void setXmlStandalone(boolean xmlStandalone) { throw new UnsupportedOperationException(); }

    public void setXmlVersion(String xmlVersion) { throw new UnsupportedOperationException(); }

    public void setStrictErrorChecking(boolean strictErrorChecking) { throw new UnsupportedOperationException(); }

    public void setDocumentURI(String documentURI) { throw new UnsupportedOperationException(); }

    public Node adoptNode(Node source) { throw new UnsupportedOperationException(); }

    public void normalizeDocument() { throw new UnsupportedOperationException(); }

    public Node renameNode(Node n, String namespaceURI, String qualifiedName) { throw new UnsupportedOperationException(); }
}
