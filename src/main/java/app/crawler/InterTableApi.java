package app.crawler;

/**
 * HTTP interface table service (implemented by HttpInterTableService).
 */
public interface InterTableApi {

    String toJson();

    boolean existsRequest(Long id);

    Long saveInterTable(InterTableData data);

    /**
     * True when the request already has a table for this url.
     */
    boolean existsForUrl(Long requestId, String url);
}
