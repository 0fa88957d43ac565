package app.crawler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {


    public static void runDemo(String[] args) {
        String word="httpS://localhost:8000/admin/index.html?$pageNo=${pageNo(1,1)}";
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
        if (m.find()) {
            do {
                String match = m.group(group);
                if (match != null && "".equals(match.trim()) == false) {
                    String str = replaceStr.apply(m.group(), match);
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
        return m.replaceAll(str);
    }
}
