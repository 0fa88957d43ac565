package app.crawler;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.UserDataHandler;

/**
 * Base of the read-only W3C DOM views over jsoup nodes (DomElement, DomDocument, JsoupAttrNode):
 * the Node members they share. Changes are refused; namespaces are not used.
 */
public abstract class DomNodeBase implements Node {

    /**
     * Mutators throw UnsupportedOperationException rather than DOMException, so nothing can change
     * the jsoup tree through these views.
     */
    public void setNodeValue(String nodeValue) throws DOMException { throw new UnsupportedOperationException(); }

    public Node insertBefore(Node newChild, Node refChild) { throw new UnsupportedOperationException(); }

    public Node replaceChild(Node newChild, Node oldChild) { throw new UnsupportedOperationException(); }

    public Node removeChild(Node oldChild) { throw new UnsupportedOperationException(); }

    public Node appendChild(Node newChild) { throw new UnsupportedOperationException(); }

    public void normalize() { throw new UnsupportedOperationException(); }

    /**
     * No DOM feature is claimed.
     */
    public boolean isSupported(String feature, String version) { return false; }

    /**
     * Null namespace, prefix and local name: every node is treated as having no namespace.
     */
    public String getNamespaceURI() { return null; }

    public String getPrefix() { return null; }

    public void setPrefix(String prefix) { throw new UnsupportedOperationException(); }

    public String getLocalName() { return null; }

    public String getBaseURI() { return null; }

    public void setTextContent(String textContent) { throw new UnsupportedOperationException(); }

    public String lookupPrefix(String namespaceURI) { return null; }

    public boolean isDefaultNamespace(String namespaceURI) { return false; }

    public String lookupNamespaceURI(String prefix) { return null; }

    public Object getFeature(String feature, String version) { return null; }

    /**
     * Setting user data is refused, and getUserData in the subclasses returns null.
     */
    public Object setUserData(String key, Object data, UserDataHandler handler) { throw new UnsupportedOperationException(); }
}
