package app.crawler;

import java.io.Serializable;

/**
 * The HTTP-interface table a JSON-RPC client submits (HttpInterTableService.saveInterTable): the
 * request it belongs to, its URL, table name and extra text.
 */
public class InterTableData implements Serializable {

    /**
     * Fixed version id. A different value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private Long requestId;
    /**
     * url together with requestId is what InterTableStore.existsForUrl matches on.
     */
    private String url;
    private String tableName;
    private String extra;

    public Long getRequestId() {
        return requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
