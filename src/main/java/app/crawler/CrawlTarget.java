package app.crawler;

import java.io.Serializable;
import java.util.List;

/**
 * The result of a page fetch: content, real URL, encoding, cookies and an error message. Any field
 * may be null until it is set.
 */
public class CrawlTarget implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;

    private String realUrl;

    private String encoding;

    /** Cookies set by the fetch, each as "name=value". */
    private List<String> cookies;

    private String errorMessage;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public List<String> getCookies() {
        return cookies;
    }

    public void setCookies(List<String> cookies) {
        this.cookies = cookies;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
