package app.crawler;

/**
 * The HTTP request templates (Crawler_HttpRequestTable), exported as the httpRequestService
 * JSON-RPC service (implemented by HttpRequestServiceImpl).
 */
public interface HttpRequestService {

    boolean hasRecord(Long recordId);

    String formatRecordLabel(Long recordId);

    /**
     * Inserts a new record built from the form and returns its id.
     */
    Long resolveRecordId(GroupInfo groupInfo);

    /**
     * Saves the form as a record through the update path and returns the id.
     */
    Long resolveOwnerId(GroupInfo groupInfo);

    String lookupName();

    boolean matchesRecord(Long recordId, String requestUrl);
}
