package app.crawler;

import com.soso.crawler.model.Crawler_QueueTable;

import java.util.List;

/**
 * The queue rows kept in the database beside queue.xml (implemented by DefaultQueueTableManager).
 */
public interface QueueTableManager {

    boolean isDurable();

    boolean hasTable(String name);

    Long createTable(Crawler_QueueTable table);

    boolean deleteTable(Long id);

    boolean updateTable(Crawler_QueueTable table);

    List<Crawler_QueueTable> listTables();
}
