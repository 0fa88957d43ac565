package app.crawler;

/**
 * Fills ComponentRegistry's sslContext slot: the menu resources, stored as ResourceRecord rows
 * over the data repository.
 */
public class SslContextImpl implements RecordFactory {

    private static final String ALL = "SELECT FROM " + ResourceRecord.class.getName();

    private final AppContext context;

    public SslContextImpl(AppContext context) {
        this.context = context;
    }

    @Override
    public Boolean hasImplements() {
        return !context.getDataRepository().queryPage(ALL, 0, 1).isEmpty();
    }

    @Override
    public String getTitle() {
        return JsonUtil.toJson(context.getDataRepository().queryList(ALL + " ORDER BY sort ascending"));
    }

    @Override
    public Boolean deleteById(Long id) {
        if (context.getDataRepository().getById(ResourceRecord.class, id) == null) {
            return false;
        }
        context.getDataRepository().deleteObject(ResourceRecord.class, id);
        return true;
    }

    @Override
    public boolean existsByName(String title) {
        return !context.getDataRepository().queryList(ALL + " WHERE title == :title", title).isEmpty();
    }

    @Override
    public Long insert(ResourceRecord record) {
        return ((ResourceRecord) context.getDataRepository().update(record)).getId();
    }

    @Override
    public Boolean update(ResourceRecord record) {
        ResourceRecord row = context.getDataRepository().getById(ResourceRecord.class, record.getId());
        if (row == null) {
            return false;
        }
        context.getDataRepository().update(new ResourceRecord(row.getId(), row.getTitle(), record.getAction(),
                record.getPath(), record.getRank(), record.getSort()));
        return true;
    }
}
