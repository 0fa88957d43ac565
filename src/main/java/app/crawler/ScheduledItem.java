/*
 * Serializable bean holding a notice id, subject, priority, HTML body and name, with the name read
 * through getName2. copy and clone both return a shallow field-by-field clone made by
 * Object.clone.
 */
package app.crawler;

import java.io.Serializable;

public class ScheduledItem implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    private Long noticeId;

    private String subject;

    private Integer priority;

    private String htmlBody;

    private String name;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    public void setHtmlBody(String htmlBody) {
        this.htmlBody = htmlBody;
    }

    public Long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(Long noticeId) {
        this.noticeId = noticeId;
    }

    public String getName2() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ScheduledItem copy() {
        ScheduledItem copy = null;
        try {
            // A shallow copy is enough because every field is an immutable Long, Integer or
            // String.
            copy = (ScheduledItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone cannot throw here because the class implements Cloneable, but the
            // checked exception must still be caught.
            throw new RuntimeException("Can't clone object'"
                    + this.getClass().getName() + "'");
        }
        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }
}
