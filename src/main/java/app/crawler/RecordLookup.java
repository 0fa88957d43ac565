package app.crawler;

/**
 * Site crawl service (implemented by SiteCrawlService).
 */
public interface RecordLookup {

    boolean hasRecord(Long recordId);

    String formatRecordLabel(Long recordId);

    Long resolveRecordId(GroupInfo groupInfo);

    Long resolveOwnerId(GroupInfo groupInfo);

    String lookupName();

    boolean matchesRecord(Long recordId, String requestUrl);
}
