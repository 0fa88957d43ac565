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
        assertEquals(2, items.getElements().size());
        // getFirstText gives the outer HTML of the first match, not its text.
        assertEquals("<a class=\"item\" href=\"/p/1\">First</a>", items.getFirstText());
        assertEquals(2, items.getAllTexts().size());

        Document page = Jsoup.parse(PAGE);
        assertEquals("<title>Shop</title>", HtmlSelectionUtil.selectElements(page, "title").getFirstText());
        ElementSelector anchors = HtmlSelectionUtil.compileSelector("a");
        assertEquals(3, anchors.select(page).getElements().size());
        // Selecting from head sees only head's descendants, so no anchors are found.
        assertEquals(0, anchors.select(page.head()).getElements().size());

        // When the Formatter returns null, that element is left out of getAllTexts. The third a
        // has no href, so two links remain.
        Extractor links = new ElementList(page.select("a"), new Formatter() {
            public String format(Element element) {
                return element.hasAttr("href") ? element.attr("href") : null;
            }
        });
        assertEquals(Arrays.asList("/p/1", "/p/2"), links.getAllTexts());
    }

    @Test
    public void compositeTakesFirstTitleAndJoinsTheRest() {
        Extractor none = HtmlSelectionUtil.parseAndSelect(PAGE, "table");
        assertNull(none.getFirstText());
        assertTrue(none.getAllTexts().isEmpty());

        // The empty extractor adds nothing. The first text comes from the first extractor that has
        // one, and the lists are joined in order: one title plus two items gives 3.
        Extractor all = new CompositeExtractor(none, HtmlSelectionUtil.parseAndSelect(PAGE, "title"),
                HtmlSelectionUtil.parseAndSelect(PAGE, "a.item"));
        assertEquals("<title>Shop</title>", all.getFirstText());
        assertEquals(3, all.getAllTexts().size());
        assertEquals("Second", all.getElements().get(2).text());
    }
}
