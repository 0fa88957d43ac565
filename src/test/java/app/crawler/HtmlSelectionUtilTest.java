package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.Test;

public class HtmlSelectionUtilTest {

    static final String PAGE = "<html><head><title>Shop</title></head><body>"
            + "<a class='item' href='/p/1'>First</a><a class='item' href='/p/2'>Second</a><a>none</a></body></html>";

    @Test
    public void selectsElementsTextsLinksAndTitle() {
        Extractor items = HtmlSelectionUtil.parseAndSelect(PAGE, "a.item");
        assertEquals(2, items.selectElements().size());
        assertEquals("<a class=\"item\" href=\"/p/1\">First</a>", items.getTitle());
        assertEquals(2, items.getUrls().size());

        Document page = Jsoup.parse(PAGE);
        assertEquals("<title>Shop</title>", HtmlSelectionUtil.selectElements(page, "title").getTitle());
        ElementSelector anchors = HtmlSelectionUtil.compileSelector("a");
        assertEquals(3, anchors.select(page).selectElements().size());
        assertEquals(0, anchors.select(page.head()).selectElements().size());

        Extractor links = new ElementList(page.select("a"), new Formatter() {
            public String format(Element element) {
                return element.hasAttr("href") ? element.attr("href") : null;
            }
        });
        assertEquals(Arrays.asList("/p/1", "/p/2"), links.getUrls());
    }

    @Test
    public void compositeTakesFirstTitleAndJoinsTheRest() {
        Extractor none = HtmlSelectionUtil.parseAndSelect(PAGE, "table");
        assertNull(none.getTitle());
        assertTrue(none.getUrls().isEmpty());

        Extractor all = new CompositeExtractor(none, HtmlSelectionUtil.parseAndSelect(PAGE, "title"),
                HtmlSelectionUtil.parseAndSelect(PAGE, "a.item"));
        assertEquals("<title>Shop</title>", all.getTitle());
        assertEquals(3, all.getUrls().size());
        assertEquals("Second", all.selectElements().get(2).text());
    }
}
