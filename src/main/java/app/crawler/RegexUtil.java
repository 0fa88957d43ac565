/*
 * Regex helpers for callback-driven replacement and for escaping literal text for patterns. They
 * also convert between a few HTML entities and characters, and two demos print to standard output.
 * replaceAllWithCallback walks each match and lets a Replacer compute its replacement. The entity
 * methods share one static map, read keys-to-values for decoding and values-to-keys for encoding.
 */
package app.crawler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {


    public static void runDemo(String[] args) {
        String word="httpS://localhost:8000/admin/index.html?$pageNo=${pageNo(1,1)}";
        // Trace: the pattern finds ${pageNo(1,1)} with group 1 pageNo(1,1). The callback computes
        // 1 + 1*1 = 2 and returns 2$, so the printed URL ends in $pageNo=2$.
        word = RegexUtil.replaceAllWithCallback("\\$\\{(pageNo\\(\\d+,\\d+\\))\\}", word, new RegexUtil.Replacer() {
            @Override
            public String apply(String wholeStr, String word) {
                    String regex ="^pageNo\\((\\d+),(\\d+)\\)$";
                    word=word.replaceAll(" ","");//去掉空格
                    Matcher m = Pattern.compile(regex,Pattern.DOTALL).matcher(word);
                    if (m.find()) {
                        int base=1;
                        int newPageNo= Integer.parseInt(m.group(1))+base*Integer.parseInt(m.group(2));
                        return  String.valueOf(newPageNo)+"$";
                    }
                return wholeStr;
            }
        }, 1,  Pattern.DOTALL);

        System.out.print(word);
    }

    public interface Replacer {
        public String apply(String wholeStr, String word);
    }

    public static String replaceAllWithCallback(String regxStr, String word, Replacer replaceStr, int group, int flag) {
        StringBuffer text = new StringBuffer();
        Pattern p = Pattern.compile(regxStr, flag);
        Matcher m = p.matcher(word);
        // With no match at all, the input string is returned as is.
        if (m.find()) {
            do {
                String match = m.group(group);
                // A null or blank capture, or a null from the Replacer, skips appendReplacement,
                // so that match stays in the output verbatim: the next appendReplacement or
                // appendTail copies it along with the surrounding text.
                if (match != null && "".equals(match.trim()) == false) {
                    String str = replaceStr.apply(m.group(), match);
                    // quoteReplacement makes $ and backslash in the callback result literal, which
                    // keeps the 2$ of the demo intact.
                    if (str != null) m.appendReplacement(text, Matcher.quoteReplacement(str));
                }
            } while (m.find());
            m.appendTail(text);
            return text.toString();
        }
        return word;
    }

    public static String replaceAllWithCallbackDefault(String regxStr, String word, Replacer replaceStr, int group) {
        return RegexUtil.replaceAllWithCallback(regxStr, word, replaceStr, group, Pattern.DOTALL);
    }

    public static String replaceAll2(String regxStr, String word, String str) {
        return RegexUtil.replaceAllWithFlags(regxStr, word, str, Pattern.DOTALL);
    }

    public static String replaceAllWithFlags(String regxStr, String word, String str, int flag) {
        Pattern p = Pattern.compile(regxStr, flag);
        Matcher m = p.matcher(word);
        // Unlike the callback path, str is a Matcher replacement string, so $n refers to a group
        // and a backslash escapes the next character.
        return m.replaceAll(str);
    }

    private static final Map<String, String> entityMap;

    static {
        entityMap = new HashMap<String, String>();
        entityMap.put("&quot;", "\u201D");
        entityMap.put("&bdquo;", "\u201E");
        // This second put for "&quot;" replaces the first, so "&quot;" decodes to a plain double
        // quote.
        entityMap.put("&quot;", "\"");
        entityMap.put("&frasl;", "/");
        entityMap.put("&lt;", "<");
        entityMap.put("&gt;", ">");
        entityMap.put("&ndash;", "\u2013");
        entityMap.put("&mdash;", "\u2014");
        entityMap.put("&copy;", "\u00A9");
        entityMap.put("&trade;", "\u2122");
        entityMap.put("&nbsp;", " ");
    }

    public static void runDigitDemo(final String[] args) {
        String regex = "\\d";
        String hay = "3423";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Matcher m = p.matcher(hay);

        // Prints only the first match, 3.
        if (m.find()) {
            String match = m.group();
            System.out.println(match);
        }

    }

    /**
     * Prefixes the listed regex metacharacters with a backslash and doubles backslashes, scanning
     * one character at a time; for example a.b becomes a, backslash, dot, b.
     */
    public static String escapeRegex(final String input) {
        StringBuffer escaped = new StringBuffer();
        int start = 0;
        int end = input.length();

        while (start < end) {
            final char c = input.charAt(start);
            switch (c) {

            // Handle regex special chars.
            case '(':
            case ')':
            case '+':
            case '[':
            case '$':
            case '*':
            case '.':
            case '?':
            case '{':
            case '|':
            case '^':
                escaped.append('\\');
                escaped.append(c);
                start += 1;
                continue;

            // Handle escape chars:
            case '\\':
                // A trailing backslash is doubled.
                if (start + 1 >= end) {
                    escaped.append(c);
                    escaped.append(c);
                    start += 1;
                    break;
                }

                // At least one more char follows, so switch on the
                // next character.
                switch (input.charAt(start + 1)) {
                // Two adjacent backslashes are copied as two and both consumed, so they are not
                // doubled again.
                case '\\':
                    // Append a doubled backslash and advance the start
                    // pos past both chars.
                    escaped.append(c);
                    escaped.append(c);
                    start += 2;
                    break;
                case 'd':
                case 'D':
                case 's':
                case 'S':
                case 'w':
                case 'W':
                case 'b':
                case 'B':
                case 'Q':
                case 'E':
                    // Here and in the default case only the backslash is consumed. The following
                    // letter is then copied by the outer default branch, so backslash-d becomes
                    // two backslashes then d.
                    escaped.append(c);
                    escaped.append(c);
                    start += 1;
                    break;
                default:
                    // Specifically double the escape char.
                    escaped.append(c);
                    escaped.append(c);
                    start += 1;
                    break;
                }
                continue;
            default:
                escaped.append(c);
                start += 1;
            }
        }

        return escaped.toString();
    }

    public static String decodeEntities(String text) {
        if (text == null || text.equals("")) {
            return text; // No text found.
        }

        // A HashMap's keySet has no fixed order, so the replacements run in no fixed order. Each
        // key is used as a regex, which works because none contains a metacharacter.
        for (String regex : entityMap.keySet()) {
            text = text.replaceAll(regex, entityMap.get(regex));
        }
        return text;
    }

    public static String encodeEntities(String text) {
        if (text == null || text.equals("")) {
            return text; // No text found.
        }

        for (String regex : entityMap.keySet()) {
            // Values serve as patterns and keys as replacements, so every plain space turns into
            // &nbsp; and every / into &frasl;.
            text = text.replaceAll(entityMap.get(regex), regex);
        }
        return text;
    }
}
