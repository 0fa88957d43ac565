package app.crawler;

/**
 * Fills ComponentRegistry's crawlLabelApi slot. No job reads crawl labels, so its members are not
 * implemented.
 */
public class CrawlLabelApiImpl implements CrawlLabelApi {

    /**
     * The context is not kept. Every member throws UnsupportedOperationException, so the slot can
     * be filled without a label store.
     */
    public CrawlLabelApiImpl(AppContext context) {
    }

    public Integer count(Long siteId) {
        throw new UnsupportedOperationException("count");
    }

    public String list(Long siteId) {
        throw new UnsupportedOperationException("list");
    }

    public boolean exists(Long siteId, Long excludeId, String name) {
        throw new UnsupportedOperationException("exists");
    }

    public Long insert(CrawlLabel label) {
        throw new UnsupportedOperationException("insert");
    }

    public Long update(CrawlLabel label) {
        throw new UnsupportedOperationException("update");
    }

    public Boolean delete(Long id) {
        throw new UnsupportedOperationException("delete");
    }
}
