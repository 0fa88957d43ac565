package app.crawler;

/**
 * The component type of ComponentRegistry's crawlLabelApi slot: the crawl labels of the sites
 * (CrawlLabel), which CrawlLabelService exports.
 */
public interface CrawlLabelApi {

    /** How many labels the site has. */
    Integer count(Long siteId);

    /** The site's labels as a JSON array. */
    String list(Long siteId);

    /** Whether the site has a label with this name other than the label excludeId (null: any). */
    boolean exists(Long siteId, Long excludeId, String name);

    /** Stores a new label and returns its id. */
    Long insert(CrawlLabel label);

    /** Replaces the label's fields; returns its id, null when there is no such label. */
    Long update(CrawlLabel label);

    /**
     * The result is a boxed Boolean, unlike exists, so it can also be null.
     */
    Boolean delete(Long id);
}
