/*
 * Presents one jsoup attribute as a read-only W3C DOM Attr, so DOM-based code can read attribute
 * names and values from a jsoup tree. Name reads come from the attribute key, and value, node
 * value and text content from the attribute value. Owner element, parent and owner document are
 * new wrappers around the jsoup element built on every call, and the node reports no children,
 * siblings or attributes; setValue and cloneNode throw UnsupportedOperationException.
 */
package app.crawler;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Element;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

public class JsoupAttrNode extends DomNodeBase implements Attr {

  private org.jsoup.nodes.Attribute attribute;
  private Element ownerElement;

  public JsoupAttrNode(Attribute a, Element ownerElement) {
    super();
    this.attribute = a;
    this.ownerElement = ownerElement;
  }

  @Override
  public String getName() {
    return attribute.getKey();
  }

  @Override
  public boolean getSpecified() {
    return false;
  }

  @Override
  public String getValue() {
    return attribute.getValue();
  }

  @Override
  public void setValue(String value) {
    throw new UnsupportedOperationException();

  }

  @Override
  public org.w3c.dom.Element getOwnerElement() {
    return DomConverter.toW3cElement(ownerElement);
  }

  @Override
  public TypeInfo getSchemaTypeInfo() {
    return new EmptyTypeInfo();
  }

  @Override
  public boolean isId() {
    return false;
  }

  @Override
  public String getNodeName() {
    return this.attribute.getKey();
  }

  @Override
  public String getNodeValue() {
    return this.attribute.getValue();
  }

  @Override
  public short getNodeType() {
    return Node.ATTRIBUTE_NODE;
  }

  @Override
  public Node getParentNode() {
    // Returns a fresh DomElement on each call, so callers should not compare results by identity.
    return new DomElement(ownerElement);
  }

  @Override
  public NodeList getChildNodes() {
    return null;
  }

  @Override
  public Node getFirstChild() {
    return null;
  }

  @Override
  public Node getLastChild() {
    return null;
  }

  @Override
  public Node getPreviousSibling() {
    return null;
  }

  @Override
  public Node getNextSibling() {
    return null;
  }

  @Override
  public NamedNodeMap getAttributes() {
    return null;
  }

  @Override
  public Document getOwnerDocument() {
    return new DomDocument(this.ownerElement.ownerDocument());
  }

  @Override
  public boolean hasChildNodes() {
    return false;
  }

  @Override
  public Node cloneNode(boolean deep) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean hasAttributes() {
    return false;
  }

  @Override
  public short compareDocumentPosition(Node other) {
    // Always 0 whatever node is passed, so no document order is reported.
    return 0;
  }

  @Override
  public String getTextContent() {
    return attribute.getValue();
  }

  @Override
  public boolean isSameNode(Node other) {
    // False even when passed this same object.
    return false;
  }

  @Override
  public boolean isEqualNode(Node arg) {
    return false;
  }

  @Override
  public Object getUserData(String key) {
    return null;
  }

}
