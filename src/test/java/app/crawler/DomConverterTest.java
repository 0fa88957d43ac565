package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.jaxen.dom.DOMXPath;
import org.jsoup.Jsoup;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XPath and Jaxen work on org.w3c.dom nodes, so these tests run them over a jsoup page after
 * DomConverter has converted it.
 */
public class DomConverterTest {

    static final String PAGE = "<html><head><title>Shop</title></head><body>"
            + "<div id='list'><a class='item' href='/p/1'>First</a><span>x</span>"
            + "<a class='item' href='/p/2'>Second</a></div><p>end</p></body></html>";

    @Test
    public void xpathRunsOnConvertedDocument() throws Exception {
        org.w3c.dom.Document doc = DomConverter.toW3cDocument(Jsoup.parse(PAGE));
        XPath xpath = XPathFactory.newInstance().newXPath();

        NodeList links = (NodeList) xpath.evaluate("//div[@id='list']/a[@class='item']", doc, XPathConstants.NODESET);
        assertEquals(2, links.getLength());
        assertEquals("First", links.item(0).getTextContent());
        assertEquals("/p/2", ((Element) links.item(1)).getAttribute("href"));

        NodeList hrefs = (NodeList) xpath.evaluate("//a/@href", doc, XPathConstants.NODESET);
        assertEquals(2, hrefs.getLength());
        assertEquals("/p/1", hrefs.item(0).getNodeValue());
        // Attribute nodes keep their owner element through the conversion.
        assertEquals("a", ((org.w3c.dom.Attr) hrefs.item(0)).getOwnerElement().getNodeName());
        assertEquals("/p/2", xpath.evaluate("//a[2]/@href", doc));
        // The div's children after the first are the span and the second a, so the count is 2.
        assertEquals(2.0, (Double) xpath.evaluate("count(//div/*[position() > 1])", doc, XPathConstants.NUMBER), 0);

        assertEquals("title", ((Element) xpath.evaluate("/html/head/*", doc, XPathConstants.NODE)).getTagName());
        assertEquals(0, ((NodeList) xpath.evaluate("//table", doc, XPathConstants.NODESET)).getLength());
    }

    @Test
    public void jaxenReadsStringValues() throws Exception {
        org.w3c.dom.Document doc = DomConverter.toW3cDocument(Jsoup.parse(PAGE));
        assertEquals("First", new DOMXPath("string(//a)").stringValueOf(doc));
        assertEquals("/p/2", new DOMXPath("string(//a[contains(., 'Sec')]/@href)").stringValueOf(doc));
    }

    @Test
    public void elementsOnlyAreWrapped() {
        org.jsoup.nodes.Document page = Jsoup.parse(PAGE);
        // A text node yields null, not a wrapper. An empty selection yields null, not an empty
        // list.
        assertNull(DomConverter.toW3cNode(page.selectFirst("title").childNode(0)));
        assertNull(DomConverter.toNodeList(page.select("table")));
        Element body = HtmlSelectionUtil.toDomElement(page.body());
        assertEquals("div", body.getFirstChild().getNodeName());
        // The converted body stays linked upward, to html and then to the document node.
        assertEquals("html", body.getParentNode().getNodeName());
        assertEquals("#document", body.getParentNode().getParentNode().getNodeName());
    }
}
