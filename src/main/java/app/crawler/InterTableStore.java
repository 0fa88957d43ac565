package app.crawler;

import com.soso.crawler.model.Crawler_HttpInterTable;

import java.util.List;

/**
 * The HTTP-interface tables (Crawler_HttpInterTable) in the data repository, as
 * HttpInterTableService reads and writes them.
 */
public class InterTableStore {

    /**
     * The entity's class name serves as the candidate class of every query below.
     */
    private static final String ENTITY = Crawler_HttpInterTable.class.getName();

    private final AppContext context;

    public InterTableStore(AppContext context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public List<Crawler_HttpInterTable> listEntries() {
        return context.getDataRepository().queryList("select from " + ENTITY + " order by id ascending");
    }

    public boolean existsById(Long id) {
        // A null id gives false without a repository lookup.
        return id != null && context.getDataRepository().getById(Crawler_HttpInterTable.class, id) != null;
    }

    /** Stores a new row and returns the id the store gave it. */
    public Long saveTable(Crawler_HttpInterTable table) {
        context.getDataRepository().save(table);
        return table.getId();
    }

    public boolean existsForUrl(Long requestId, String url) {
        List<?> rows = context.getDataRepository().queryList("select from " + ENTITY
                + " where httpRequestId == :requestId && url == :url", requestId, url);
        // A null result counts as no match, the same as an empty list.
        return rows != null && !rows.isEmpty();
    }
}
