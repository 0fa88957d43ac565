package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class TextExtractorTest {

    @Test
    public void extractBetweenMarkers() {
        String page = "<b>price:</b> 12 (EUR) <i>end</i>";
        // The start marker is a regex, and the result begins right after its match, so the capture
        // group in it does not narrow the result.
        assertEquals(" 12 ", TextExtractor.extractBetween(page, "(<b>)price:</b>", "\\(EUR"));
        // A null end marker runs the extract to the end of the page.
        assertEquals(" <i>end</i>", TextExtractor.extractBetween(page, "\\(EUR\\)", null));
        // An empty start marker starts at the beginning, and the end stops at the first "(".
        assertEquals("<b>price:</b> 12 ", TextExtractor.extractBetween(page, "", "\\("));
        // When no marker matches, the whole page comes back unchanged.
        assertEquals(page, TextExtractor.extractBetween(page, "nothing", "here"));
        // A start regex that cannot compile also returns the whole page instead of throwing.
        assertEquals(page, TextExtractor.extractBetween(page, "([", null));
    }

    @Test
    public void readersFollowNestedTags() {
        String html = "<p>a</p><div class='x'>A<div>B</div>C</div><div>D</div>";
        // Tags are balanced, so the greedy group still stops at the nested close tag and not at
        // the last one in the input. The result keeps the outer tags.
        assertEquals("<div class='x'>A<div>B</div>C</div>",
                TextExtractor.readMatch(new TextCursor(html), "<div class='x'>(.*)</div>", 0));
        // The same element without its outer tags.
        assertEquals("A<div>B</div>C",
                TextExtractor.readBalancedElement(new TextCursor(html), 0, "<div class='x'>", "</div>"));
        assertEquals("12", TextExtractor.readMatch(new TextCursor("id=12;"), "id=(\\d+)", 0));
        // No match gives an empty string, not null.
        assertEquals("", TextExtractor.readMatch(new TextCursor("id=;"), "id=(\\d+)", 0));
        // A missing start tag gives null.
        assertNull(TextExtractor.readBalancedElement(new TextCursor(html), 0, "<ul>", "</ul>"));
        assertEquals("<p>a</p>", TextExtractor.readUntil(new TextCursor(html), 0, "<div"));
    }

    @Test
    public void anUnbalancedElementMatchLeavesTheCursorAtMinusOne() {
        TextCursor cursor = new TextCursor("<div class='x'>A<div>B</div>");
        assertEquals("", TextExtractor.readMatch(cursor, "<div class='x'>(.*)</div>", 0));
        // An element that never closes returns "" and sets the cursor to -1.
        assertEquals(-1, cursor.getIndex());
    }

    @Test
    public void aStartTagRegexCutsTheElementAfterTheTagItMatched() {
        TextCursor cursor = new TextCursor("<p>x</p><div id=\"7\">A<div>B</div>C</div>");
        assertEquals("A<div>B</div>C", TextExtractor.readBalancedElement(cursor, 0, "<div id=\"\\d+\">", "</div>"));
    }

    @Test
    public void readUntilAndReadAfterMoveTheCursorPastTheTextTheRegexMatched() {
        TextCursor cursor = new TextCursor("a1234b");
        assertEquals("a", TextExtractor.readUntil(cursor, 0, "\\d+"));
        // Index 5 is just past "1234", which covers indexes 1 to 4.
        assertEquals(5, cursor.getIndex());
        assertEquals("b", TextExtractor.readAfter(new TextCursor("a1234b"), 0, "\\d+"));
    }

    @Test
    public void rangeRegexesTakeBoundariesLiterally() {
        // The boundaries are quoted, so "." does not match "x". The "\n" in the start also accepts
        // "\r\n", so the match is the second range.
        Matcher m = Pattern.compile(TextExtractor.lineTolerantRangeRegex("a.b(\n", "]"), Pattern.DOTALL)
                .matcher("axb(\nN] a.b(\r\nX]");
        m.find();
        assertEquals("X", m.group(1));
        // Here the "\n" in the start accepts a lone "\r", and a null end runs the group to the
        // end.
        m = Pattern.compile(TextExtractor.literalRangeRegex("[x]\n", null), Pattern.DOTALL).matcher("[x]\rrest");
        m.find();
        assertEquals("rest", m.group(1));
        assertNull(TextExtractor.literalRangeRegex("", null));
    }

    @Test
    public void regexUtilReplacesThroughCallback() {
        RegexUtil.Replacer upper = new RegexUtil.Replacer() {
            public String apply(String whole, String name) {
                return name.equals("x") ? "X" : whole;
            }
        };
        // The callback gets the whole match and group 1. Returning the whole match leaves "${y}"
        // as it is, and the lone "$" never matches.
        assertEquals("a X ${y} $", RegexUtil.replaceAllWithCallbackDefault("\\$\\{(\\w+)\\}", "a ${x} ${y} $", upper, 1));
        assertEquals("none", RegexUtil.replaceAllWithCallbackDefault("\\$\\{(\\w+)\\}", "none", upper, 1));
        assertEquals("a-b", RegexUtil.replaceAll2("\\s+", "a \n b", "-"));
        assertEquals("<\"x\"> ", RegexUtil.decodeEntities("&lt;&quot;x&quot;&gt;&nbsp;"));
    }

    @Test
    public void htmlBaseResolverRewritesRootLinks() {
        String html = HtmlBaseResolver.resolveHtml("<html><head></head><body><a href='/a?q=1'>x</a>"
                + "<img src=\"b.png\"><script>run()</script></body></html>", "http://h.com/p/q", "http://h.com/p/");
        // The output adds a doctype and a base tag, and makes the root-relative href absolute
        // against the host. It leaves the relative src for the base tag to resolve and drops the
        // script element.
        assertEquals("<!DOCTYPE html><html><head><base href=\"http://h.com/p/\"/></head><body>"
                + "<a href='http://h.com/a?q=1'>x</a><img src=\"b.png\"></body></html>", html);
    }
}
