package app.crawler;

import com.soso.plugin.bo.HttpCookieBo;

import java.io.Serializable;
import java.util.List;

/**
 * The run configuration of one crawl task, handed to the crawl session (SessionStore.registerHandler).
 * The constructor takes the fields in the order CrawlUrlService.runCrawlTask passes them.
 */
public class TaskConfig implements Serializable {

    /**
     * Fixed, so a serialized config stays readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String taskUrl;
    private String taskName;
    private Long ownerId;
    private String startUrl;
    private String endUrl;
    private String refererUrl;
    /**
     * These are boxed, so maxPages, priority and threadCount may be null. delayMillis and maxDepth
     * are primitives and cannot be null.
     */
    private Integer maxPages;
    private boolean retried;
    private String schedule;
    private long lastRunTime;
    private Integer priority;
    private Integer threadCount;
    /**
     * Raw list: its element type is not fixed here, so readers must cast each element.
     */
    private List ruleGroups;
    private String filterRegex;
    private boolean recrawl;
    /**
     * The list is kept as given by the constructor and setCookies, so later changes to the
     * caller's list show here.
     */
    private List<HttpCookieBo> cookies;
    private int delayMillis;
    private boolean proxyEnabled;
    private int maxDepth;

    /**
     * Parameter order must match the call in runCrawlTask. Neighbours often share a type (five
     * Strings in a row), so swapped arguments still compile.
     */
    public TaskConfig(String taskUrl, String taskName, Long ownerId, String startUrl, String endUrl,
            String refererUrl, Integer maxPages, boolean retried, String schedule, long lastRunTime,
            Integer priority, Integer threadCount, List ruleGroups, String filterRegex, boolean recrawl,
            List<HttpCookieBo> cookies, int delayMillis, boolean proxyEnabled, int maxDepth) {
        this.taskUrl = taskUrl;
        this.taskName = taskName;
        this.ownerId = ownerId;
        this.startUrl = startUrl;
        this.endUrl = endUrl;
        this.refererUrl = refererUrl;
        this.maxPages = maxPages;
        this.retried = retried;
        this.schedule = schedule;
        this.lastRunTime = lastRunTime;
        this.priority = priority;
        this.threadCount = threadCount;
        this.ruleGroups = ruleGroups;
        this.filterRegex = filterRegex;
        this.recrawl = recrawl;
        this.cookies = cookies;
        this.delayMillis = delayMillis;
        this.proxyEnabled = proxyEnabled;
        this.maxDepth = maxDepth;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public void setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public String getEndUrl() {
        return endUrl;
    }

    public String getRefererUrl() {
        return refererUrl;
    }

    public Integer getMaxPages() {
        return maxPages;
    }

    public String getSchedule() {
        return schedule;
    }

    public long getLastRunTime() {
        return lastRunTime;
    }

    public Integer getPriority() {
        return priority;
    }

    public Integer getThreadCount() {
        return threadCount;
    }

    public List getRuleGroups() {
        return ruleGroups;
    }

    public String getFilterRegex() {
        return filterRegex;
    }

    public boolean isRecrawl() {
        return recrawl;
    }

    public List<HttpCookieBo> getCookies() {
        return cookies;
    }

    public void setCookies(List<HttpCookieBo> cookies) {
        this.cookies = cookies;
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public int getMaxDepth() {
        return maxDepth;
    }
}
