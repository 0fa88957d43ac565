package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CharsetDetectorTest {
    static final String ZH = "<html>\n<!-- page -->\n<head><title>中文网页</title></head>\n<body><p>这是一个用于测试字符集检测的中文网页，"
        + "包含足够多的汉字以便统计分析能够得出结论。\n我们的爬虫需要正确地识别页面的编码。</p></body>\n</html>\n";
    static final String TW = "<html>\n<!-- page -->\n<body><p>這是一個用於測試字元集偵測的繁體中文網頁，包含足夠多的漢字。\n"
        + "我們的爬蟲需要正確地識別頁面的編碼。</p></body>\n</html>\n";
    static final String JA = "<html>\n<!-- page -->\n<body><p>これは文字コードの判定をテストするための日本語のページです。\n"
        + "クローラーはページの符号化方式を正しく識別しなければなりません。</p></body>\n</html>\n";
    static final String KO = "<html>\n<!-- page -->\n<body><p>이것은 문자 인코딩 감지를 시험하기 위한 한국어 페이지입니다.\n"
        + "크롤러는 페이지의 인코딩을 올바르게 식별해야 합니다.</p></body>\n</html>\n";

    /**
     * Runs one detector over the whole page as a single buffer and answers the last name it
     * reported, or null when it reported none.
     */
    private static String detect(byte[] page) {
        final String[] reported = new String[1];
        CharsetDetector reader = new CharsetDetector(CharsetDetectorBase.MODE_ALL);
        // A one-element array, since the lambda may only capture an effectively final local.
        reader.setListener(name -> reported[0] = name);
        reader.feed(page, page.length, false);
        // The answer is read only after finishStream, so a report made at the end of the stream
        // still counts.
        reader.finishStream();
        return reported[0];
    }

    @Test
    public void reportsTheCharsetOfEachPage() throws Exception {
        assertEquals("UTF-8", detect(ZH.getBytes("UTF-8")));
        // Text encoded as GBK is expected under the name GB2312.
        assertEquals("GB2312", detect(ZH.getBytes("GBK")));
        assertEquals("Big5", detect(TW.getBytes("Big5")));
        assertEquals("Shift_JIS", detect(JA.getBytes("Shift_JIS")));
        assertEquals("EUC-KR", detect(KO.getBytes("EUC-KR")));

        byte[] ascii = "<html><body>plain text</body></html>".getBytes("US-ASCII");
        assertTrue(new CharsetDetector().isAscii(ascii, ascii.length));
        assertNull(detect(ascii));
        // Only the first 200 bytes are checked; the Chinese title falls within them.
        assertFalse(new CharsetDetector().isAscii(ZH.getBytes("GBK"), 200));
    }
}
