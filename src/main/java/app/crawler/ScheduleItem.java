package app.crawler;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A scheduled job: its time expression (name), the executor it runs (executorName), its parameters and
 * its run state.
 */
public class ScheduleItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String executorName;
    private String action;
    private String description;
    private String enabled;
    private Date baseTime;
    private Date lastRun;
    private boolean changed;
    /**
     * New items start pending; only setPending changes that.
     */
    private boolean pending = true;
    /**
     * Values must be Serializable for the item to serialize; setParameter replaces any earlier
     * value under the same key.
     */
    private final Map<String, Object> parameters = new HashMap<String, Object>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** The time expression, e.g. "every 2 hours from 08:00 to 20:00" or "2005-05-02 20:30". */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name the executor is registered under. */
    public String getExecutorName() {
        return executorName;
    }

    public void setExecutorName(String executorName) {
        this.executorName = executorName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** "1" when enabled. */
    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public boolean isDisabled() {
        // Only the exact string "1" enables; null, "true" or " 1" all count as disabled.
        return !"1".equals(enabled);
    }

    public Date getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(Date baseTime) {
        this.baseTime = baseTime;
    }

    public Date getLastRun() {
        return lastRun;
    }

    public void setLastRun(Date lastRun) {
        this.lastRun = lastRun;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public Object getParameter(String key) {
        // Returns null both for a missing key and for a key stored with null.
        return parameters.get(key);
    }

    public void setParameter(String key, Object value) {
        parameters.put(key, value);
    }
}
