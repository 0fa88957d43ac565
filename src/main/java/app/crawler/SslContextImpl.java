package app.crawler;

import com.soso.crawler.model.Crawler_ResourceTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fills ComponentRegistry's sslContext slot: the menu resources, one Crawler_ResourceTable row
 * each, over the data repository.
 */
public class SslContextImpl implements RecordFactory {

    private static final String ALL = "SELECT FROM " + Crawler_ResourceTable.class.getName();

    private final AppContext context;

    public SslContextImpl(AppContext context) {
        this.context = context;
    }

    @Override
    public Boolean hasImplements() {
        return !context.getDataRepository().queryPage(ALL, 0, 1).isEmpty();
    }

    @Override
    @SuppressWarnings("unchecked")
    public String getTitle() {
        List<Crawler_ResourceTable> rows = context.getDataRepository().queryList(ALL + " ORDER BY sort ascending");
        List<ResourceRecord> records = new ArrayList<ResourceRecord>();
        for (Crawler_ResourceTable row : rows) {
            records.add(new ResourceRecord(row.getId(), row.getTitle(), row.getAction(), row.getPath(),
                    row.getRank(), row.getSort()));
        }
        return JsonUtil.toJson(records);
    }

    @Override
    public Boolean deleteById(Long id) {
        if (context.getDataRepository().getById(Crawler_ResourceTable.class, id) == null) {
            return false;
        }
        context.getDataRepository().deleteObject(Crawler_ResourceTable.class, id);
        return true;
    }

    @Override
    public boolean existsByName(String title) {
        return !context.getDataRepository().queryList(ALL + " WHERE title == :title", title).isEmpty();
    }

    @Override
    public Long insert(ResourceRecord record) {
        Crawler_ResourceTable row = (Crawler_ResourceTable) context.getDataRepository().update(
                new Crawler_ResourceTable(record.getTitle(), record.getAction(), record.getPath(),
                        record.getRank(), record.getSort(), new Date()));
        return row.getId();
    }

    @Override
    public Boolean update(ResourceRecord record) {
        Crawler_ResourceTable row = context.getDataRepository().getById(Crawler_ResourceTable.class, record.getId());
        if (row == null) {
            return false;
        }
        row.update(record.getAction(), record.getPath(), record.getRank(), record.getSort(), new Date());
        context.getDataRepository().update(row);
        return true;
    }
}
