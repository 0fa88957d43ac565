package app.crawler;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class FilterChainTest {

    @Test
    public void customRulesMatchByContainOrRegexAndCombineLeftToRight() {
        Map<String, String> values = new HashMap<String, String>();
        values.put("title", "Price: 120 USD");
        // A blank rule string matches any values.
        assertTrue(CrawlRuleMatcher.matchCustomRules(" ", values));
        assertTrue(CrawlRuleMatcher.matchCustomRules(
                "[{\"cus_label\":\"title\",\"cus_contain\":\"Y\",\"cus_data\":\"USD\",\"cus_condition\":\"and\"}]", values));
        assertFalse(CrawlRuleMatcher.matchCustomRules(
                "[{\"cus_label\":\"title\",\"cus_contain\":\"N\",\"cus_data\":\"USD\",\"cus_condition\":\"and\"}]", values));
        assertTrue(CrawlRuleMatcher.matchCustomRules(
                "[{\"cus_label\":\"title\",\"cus_contain\":\"Y\",\"cus_regex\":\"true\",\"cus_data\":\"\\\\d{3}\",\"cus_condition\":\"and\"}]", values));
        // Without cus_regex, the data is matched as plain text, and the literal \d{3} does not
        // occur in the title.
        assertFalse(CrawlRuleMatcher.matchCustomRules(
                "[{\"cus_label\":\"title\",\"cus_contain\":\"Y\",\"cus_data\":\"\\\\d{3}\",\"cus_condition\":\"and\"}]", values));
    }

    @Test
    public void anEnclosedTagThatIsNeverClosedLosesOnlyItsTag() {
        // A <br> with no closing tag loses only the tag, and the text on both sides is kept:
        // a<br>b gives ab.
        assertEquals("ab", new HtmlTagFilter().removeTags("a<br>b", "<br>+"));
    }
}
