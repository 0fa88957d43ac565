package app.crawler;

import java.util.List;

/**
 * Fills ComponentRegistry's urlBuilder slot: the crawl labels, stored as CrawlLabel rows over the
 * data repository.
 */
public class UrlBuilderImpl implements Displayable {

    private static final String SITE_LABELS = "SELECT FROM " + CrawlLabel.class.getName()
            + " WHERE siteId == :siteId";

    private final AppContext context;

    public UrlBuilderImpl(AppContext context) {
        this.context = context;
    }

    @Override
    public Integer count(Long siteId) {
        return (int) context.getDataRepository().queryList(SITE_LABELS, siteId).size();
    }

    /**
     * In id order, so a label comes after the labels created before it.
     */
    @Override
    public String list(Long siteId) {
        return JsonUtil.toJson(context.getDataRepository().queryList(SITE_LABELS + " ORDER BY id ascending", siteId));
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean exists(Long siteId, Long excludeId, String name) {
        List<CrawlLabel> rows = context.getDataRepository().queryList(
                SITE_LABELS + " && name == :name", siteId, name);
        for (CrawlLabel row : rows) {
            if (excludeId == null || !excludeId.equals(row.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Long insert(CrawlLabel label) {
        return ((CrawlLabel) context.getDataRepository().update(label)).getId();
    }

    @Override
    public Long update(CrawlLabel label) {
        if (context.getDataRepository().getById(CrawlLabel.class, label.getId()) == null) {
            return null;
        }
        return ((CrawlLabel) context.getDataRepository().update(label)).getId();
    }

    @Override
    public Boolean delete(Long id) {
        if (context.getDataRepository().getById(CrawlLabel.class, id) == null) {
            return false;
        }
        context.getDataRepository().deleteObject(CrawlLabel.class, id);
        return true;
    }
}
