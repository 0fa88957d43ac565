package app.crawler;

import java.io.Serializable;

public class SessionState implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /** A copy for another crawl page (CrawlPageInfo.deepCopy); field values are shared. */
    public SessionState copy() {
        try {
            return (SessionState) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
