package app.crawler;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SessionState implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private Long sessionId;

    private String userName;

    private String ticket;

    private String path;

    private String locale;

    private Integer timeout;

    /**
     * setHeaders keeps the caller's map itself and getHeaders returns it, so later edits on either
     * side are seen by both.
     */
    private Map<String, String> headers;

    private String uuid;

    /** Cookies sent with the request, each as "name=value". */
    private List<String> cookies;

    private String referer;

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The user agent (CrawlerRequestRepository). */
    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /** The request method. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The page encoding. */
    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<String> getCookies() {
        return cookies;
    }

    public void setCookies(List<String> cookies) {
        this.cookies = cookies;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    /** A copy for another crawl page (CrawlPageInfo.deepCopy); field values are shared. */
    public SessionState copy() {
        try {
            // Object.clone copies fields one by one, so adding a cookie to the copy's list also
            // adds it to this one's.
            return (SessionState) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached while the class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }
}
