package app.crawler;

import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** NodeList over jsoup nodes, each wrapped by DomConverter.toW3cNode when read. */
public class DomNodeList implements NodeList {

    private final List<? extends org.jsoup.nodes.Node> nodes;

    public DomNodeList(List<? extends org.jsoup.nodes.Node> nodes) {
        this.nodes = nodes;
    }

    public Node item(int index) {
        return index < 0 || index >= nodes.size() ? null : DomConverter.toW3cNode(nodes.get(index));
    }

    public int getLength() {
        return nodes.size();
    }
}
