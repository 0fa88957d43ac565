/*
 * Keeps queue tables as records in the data repository and mirrors each one into the config
 * registry under the table name. The rate and unit are joined as "rate/unit", and minimum
 * concurrency, queue length and burst are passed as null. hasTable and createTable judge existence
 * by the registry's entries alone, so the two sides must be kept in step.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_QueueTable;

import java.util.Date;
import java.util.List;

public class DefaultQueueTableManager implements QueueTableManager
{
	private AppContext queueContext;

	public DefaultQueueTableManager(AppContext queueContext) {
		this.queueContext = queueContext;
	}

	/**
	 * Outcome of method names:
	 * update:	success
	 * create:	new id
	 * delete:	success
	 */

	@Override
	public boolean isDurable()
	{
		return true;
	}

	@Override
	public boolean hasTable(String name)
	{
		if (queueContext.getConfigRegistry().getEntries().containsKey(name)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Long createTable(Crawler_QueueTable table)
	{
		// If the name is already in the registry, creation saves nothing and returns null.
		if (queueContext.getConfigRegistry().getEntries().containsKey(table.getName())) {
			return null;
		}

		table.setCreateDate(new Date());
		queueContext.getDataRepository().save(table);

		// For example, a rate of 5 with a unit of 1 gives "5/1".
		String rate = table.getRate() + "/" + table.getRateUnit();
		queueContext.getConfigRegistry().putEntry(table.getName(),
												 rate,
												 table.getBucketSize(),
												 table.getMaxConcurrent(),
												 null,
												 null,
												 null);
		return table.getId();
	}

	@Override
	public boolean deleteTable(Long id)
	{
		Crawler_QueueTable table = queueContext.getDataRepository().getById(Crawler_QueueTable.class, id);
		if (table == null) {
			return false;
		}
		// The name is removed from the map that getEntries returns only after the record is
		// deleted; an unknown id returns false and touches neither side.
		queueContext.getDataRepository().deleteObject(Crawler_QueueTable.class, id);
		queueContext.getConfigRegistry().getEntries().remove(table.getName());
		return true;
	}

	@Override
	public boolean updateTable(Crawler_QueueTable table)
	{
		table.setUpdateDate(new Date());
		Crawler_QueueTable table2 = (Crawler_QueueTable) queueContext.getDataRepository().update(Crawler_QueueTable.class, table.primaryKey(), table);
		// Registry values come from the object that update returned, not from the argument.
		String rate = table2.getRate() + "/" + table2.getRateUnit();
		queueContext.getConfigRegistry().putEntry(table2.getName(),
												 rate,
												 table2.getBucketSize(),
												 table2.getMaxConcurrent(),
												 null,
												 null,
												 null);
		return true;
	}

	/**
	 * Lists queue table.
	 */
	@Override
	public List<Crawler_QueueTable> listTables()
	{
		// Selects every stored Crawler_QueueTable record, naming the class by its fully qualified
		// name.
		String query = "select from " + Crawler_QueueTable.class.getName();
		return (List<Crawler_QueueTable>) queueContext.getDataRepository().queryList(query);
	}
}
