package app.crawler;

import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NamedNodeMap;

/** Read-only NamedNodeMap over already wrapped nodes (an element's attributes). */
public class DomNamedNodeMap implements NamedNodeMap {

    private final List<? extends Node> nodes;

    public DomNamedNodeMap(List<? extends Node> nodes) {
        this.nodes = nodes;
    }

    public Node getNamedItem(String name) {
        for (Node node : nodes) {
            // Exact, case-sensitive match on the node name; when names repeat, the first match
            // wins.
            if (node.getNodeName().equals(name)) {
                return node;
            }
        }
        return null;
    }

    public Node item(int index) {
        // Out-of-range indexes return null rather than throwing, as the DOM contract requires.
        return index < 0 || index >= nodes.size() ? null : nodes.get(index);
    }

    public int getLength() {
        return nodes.size();
    }

    /**
     * The namespace is ignored.
     */
    public Node getNamedItemNS(String namespaceURI, String localName) { return getNamedItem(localName); }

    public Node setNamedItem(Node arg) { throw new UnsupportedOperationException(); }

    public Node removeNamedItem(String name) { throw new UnsupportedOperationException(); }

    public Node setNamedItemNS(Node arg) { throw new UnsupportedOperationException(); }

    public Node removeNamedItemNS(String namespaceURI, String localName) { throw new UnsupportedOperationException(); }
}
