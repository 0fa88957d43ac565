package app.crawler;

import java.util.List;

import org.jsoup.nodes.TextNode;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** NodeList over jsoup nodes, each wrapped when read: text as DomText, others by DomConverter.toW3cNode. */
public class DomNodeList implements NodeList {

    private final List<? extends org.jsoup.nodes.Node> nodes;

    public DomNodeList(List<? extends org.jsoup.nodes.Node> nodes) {
        this.nodes = nodes;
    }

    public Node item(int index) {
        // Out-of-range indexes return null instead of throwing.
        if (index < 0 || index >= nodes.size()) {
            return null;
        }
        org.jsoup.nodes.Node node = nodes.get(index);
        // Wrapped anew on each read; isSameNode compares the wrapped jsoup node, so repeated reads
        // still count as one node.
        return node instanceof TextNode ? new DomText((TextNode) node) : DomConverter.toW3cNode(node);
    }

    public int getLength() {
        return nodes.size();
    }
}
