package app.crawler;

import java.io.Serializable;
import java.util.Map;

public class SessionState implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private Long sessionId;

    private String userName;

    private String ticket;

    private String path;

    private String locale;

    private Integer timeout;

    private Map<String, String> headers;

    private String uuid;

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** A copy for another crawl page (CrawlPageInfo.deepCopy); field values are shared. */
    public SessionState copy() {
        try {
            return (SessionState) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
