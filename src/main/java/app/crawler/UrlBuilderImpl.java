package app.crawler;

import com.soso.crawler.model.Crawler_CrawlLabelTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fills ComponentRegistry's urlBuilder slot: the crawl labels, one Crawler_CrawlLabelTable row
 * each, over the data repository.
 */
public class UrlBuilderImpl implements Displayable {

    private static final String SITE_LABELS = "SELECT FROM " + Crawler_CrawlLabelTable.class.getName()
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
    @SuppressWarnings("unchecked")
    public String list(Long siteId) {
        List<Crawler_CrawlLabelTable> rows = context.getDataRepository().queryList(
                SITE_LABELS + " ORDER BY id ascending", siteId);
        List<CrawlLabel> labels = new ArrayList<CrawlLabel>();
        for (Crawler_CrawlLabelTable row : rows) {
            labels.add(new CrawlLabel(row.getId(), row.getName(), row.getSiteId(), row.getNamePinyin(),
                    row.getWebUrl(), row.getLabelKey(), row.getPid(), row.getLabelType(), row.getValue(),
                    row.getXPath(), row.getStart(), row.getLabelRules(), row.getRepwd(), row.getConcat(),
                    row.getSplitter(), row.getRepwd2(), row.getDisabled(), row.getIsLabel(),
                    row.getIsReversion()));
        }
        return JsonUtil.toJson(labels);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean exists(Long siteId, Long excludeId, String name) {
        List<Crawler_CrawlLabelTable> rows = context.getDataRepository().queryList(
                SITE_LABELS + " && name == :name", siteId, name);
        for (Crawler_CrawlLabelTable row : rows) {
            if (excludeId == null || !excludeId.equals(row.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Long insert(CrawlLabel label) {
        Crawler_CrawlLabelTable row = (Crawler_CrawlLabelTable) context.getDataRepository().update(
                toRow(label, new Date()));
        return row.getId();
    }

    @Override
    public Long update(CrawlLabel label) {
        Crawler_CrawlLabelTable row = context.getDataRepository().getById(Crawler_CrawlLabelTable.class,
                label.getId());
        if (row == null) {
            return null;
        }
        Date now = new Date();
        row.copyFrom(toRow(label, now), now);
        context.getDataRepository().update(row);
        return row.getId();
    }

    @Override
    public Boolean delete(Long id) {
        if (context.getDataRepository().getById(Crawler_CrawlLabelTable.class, id) == null) {
            return false;
        }
        context.getDataRepository().deleteObject(Crawler_CrawlLabelTable.class, id);
        return true;
    }

    private static Crawler_CrawlLabelTable toRow(CrawlLabel label, Date date) {
        return new Crawler_CrawlLabelTable(label.getName(), label.getSiteId(), label.getNamePinyin(),
                label.getWebUrl(), label.getLabelKey(), label.getPid(), label.getLabelType(), label.getValue(),
                label.getXPath(), label.getStart(), label.getLabelRules(), label.getRepwd(), label.getConcat(),
                label.getSplitter(), label.getRepwd2(), label.getDisabled(), label.getIsLabel(),
                label.getIsReversion(), date);
    }
}
