/*
 * Reads and writes rule-version records through the data repository taken from the AppContext,
 * building JDOQL strings with the site or record id concatenated in. Rows with type 1 are returned
 * by findCurrentVersions and rows with type 2 by findHistory, each sorted by sortIndex.
 * findDefault creates a DEFAULT-named type 1 row on its first call for a site, so later calls find
 * that row. reorderVersions rewrites sortIndex for a whole site inside one JDO transaction.
 * Because insert gives new rows sortIndex 1000, they sort after reordered rows until the next
 * reorder.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_DataRulesVerTable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

public final class DataRulesVerDao implements DataRulesDao {

	/**
	 * Used by findDefault both as the query parameter and as the name of the row it creates, so a
	 * later lookup finds that row.
	 */
	private static final String DEFAULT_NAME = "DEFAULT";

	private AppContext services;

	public DataRulesVerDao(AppContext services) {
		this.services = services;
	}

	@Override
	public boolean versionExists(Long versionId) {
		// The id is concatenated into the filter, so a null id yields the text "id==null" instead
		// of failing here.
		long count = services.getDataRepository().countByQuery(
				"select from " + Crawler_DataRulesVerTable.class.getName()
						+ " where id==" + versionId);
		if (count > 0L) {
			return true;
		}

		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Crawler_DataRulesVerTable> findAll() {
		List<Crawler_DataRulesVerTable> rules = (List<Crawler_DataRulesVerTable>) services
				.getDataRepository().queryList(
						"select from "
								+ Crawler_DataRulesVerTable.class.getName());
		return rules;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Crawler_DataRulesVerTable> findVersionsBySite(Long siteId) {
		// Sorting by type first places all type 1 rows before type 2 rows, and each group is then
		// ordered by sortIndex.
		List<Crawler_DataRulesVerTable> rules = (List<Crawler_DataRulesVerTable>) services
				.getDataRepository().queryList(
						"select from "
								+ Crawler_DataRulesVerTable.class.getName()
								+ " where siteId==" + siteId
								+ " order by type asc, sortIndex asc");
		return rules;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Crawler_DataRulesVerTable> findCurrentVersions(Long siteId) {
		List<Crawler_DataRulesVerTable> rules = (List<Crawler_DataRulesVerTable>) services
				.getDataRepository().queryList(
						"select from "
								+ Crawler_DataRulesVerTable.class.getName()
								+ " where siteId==" + siteId + " & type=="
								+ 1
								+ " order by sortIndex asc");
		return rules;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Crawler_DataRulesVerTable> findHistory(Long siteId) {
		List<Crawler_DataRulesVerTable> rules = (List<Crawler_DataRulesVerTable>) services
				.getDataRepository().queryList(
						"select from "
								+ Crawler_DataRulesVerTable.class.getName()
								+ " where siteId==" + siteId + " & type=="
								+ 2
								+ " order by sortIndex asc");
		return rules;
	}

	@Override
	public Crawler_DataRulesVerTable findById(Long id) {
		// A missing row raises NotFoundException, so callers never receive null from this method.
		Crawler_DataRulesVerTable dataRulesVerTable = services
				.getDataRepository().getById(Crawler_DataRulesVerTable.class,
						id);
		if (dataRulesVerTable == null) {
			throw new NotFoundException("Object[dataRulesVerTable] with id \""
					+ id + "\" not found ! ");
		}
		return dataRulesVerTable;
	}

	@Override
	public Long insert(Crawler_DataRulesVerTable rule) {
		// reorderVersions assigns positions 0 to n-1, so 1000 places a new row after every
		// reordered row when a site has fewer than 1000 versions.
		rule.setCreateDate(new Date());
		rule.setSortIndex(1000);
		services.getDataRepository().save(rule);
		// The id is read after save so it holds whatever identity the repository assigned during
		// the save.
		return rule.getId();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Crawler_DataRulesVerTable findDefault(Long siteId) {
		// The name is bound as the declared parameter nameParam, while siteId is concatenated into
		// the filter.
		String query = "select from " + Crawler_DataRulesVerTable.class.getName()
				+ " where siteId==" + siteId
				+ " & name==nameParam parameters String nameParam";
		DataRepository dataRepository = services.getDataRepository();
		List<Crawler_DataRulesVerTable> list = (List<Crawler_DataRulesVerTable>) dataRepository
				.queryWithParam(query, DEFAULT_NAME);

		// If several rows match, the first one returned by the query wins.
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}

		// The created row is type 1 with sortIndex 1, so findCurrentVersions lists it ahead of
		// rows inserted with 1000.
		Crawler_DataRulesVerTable dataRulesVerTable = new Crawler_DataRulesVerTable();
		dataRulesVerTable.setName(DEFAULT_NAME);
		dataRulesVerTable.setSiteId(siteId);
		dataRulesVerTable.setSortIndex(1);
		dataRulesVerTable.setType(1);
		dataRulesVerTable.setCreateDate(new Date());
		dataRepository.save(dataRulesVerTable);
		return dataRulesVerTable;
	}

	@Override
	public boolean update(Crawler_DataRulesVerTable version) {
		// The update date is stamped before merging, and the method returns true whatever merge
		// does.
		version.setUpdateDate(new Date());
		services.getDataRepository().merge(version);
		return true;
	}

	@Override
	public boolean hasDuplicateName(Long siteId, Long id, String name) {
		String query = "select from " + Crawler_DataRulesVerTable.class.getName()
				+ " where siteId==" + siteId
				+ " & name==nameParam parameters String nameParam";
		@SuppressWarnings("unchecked")
		List<Crawler_DataRulesVerTable> list = (List<Crawler_DataRulesVerTable>) services
				.getDataRepository().queryWithParam(query, name);

		if (list == null || list.isEmpty()) {
			return false;
		}

		// With a null id, as for a record not yet saved, any row with the same name counts as a
		// duplicate.
		if (id == null) {
			return true;
		}

		// For a saved record, only a row with a different id counts. Matches {4} with id 4 give
		// false, and matches {4, 9} with id 4 give true.
		for (Crawler_DataRulesVerTable dataRulesVerTable : list) {
			if (!dataRulesVerTable.getId().equals(id)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean deleteById(Long id) {
		services.getDataRepository().deleteObject(
				Crawler_DataRulesVerTable.class, id);
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean reorderVersions(Long siteId, Long[] versionIds) {
		int len = versionIds.length;
		// A duplicate id keeps its last position, e.g. versionIds {5,7,5} gives 5 index 2.
		Map<Long, Integer> indexes = new HashMap<Long, Integer>(len);
		for (int i = 0; i < len; i++) {
			indexes.put(versionIds[i], i);
		}

		String query = "select from "
				+ Crawler_DataRulesVerTable.class.getName() + " where siteId=="
				+ siteId;
		DataRepository dataRepository = services.getDataRepository();
		// The query runs on this persistence manager, so the loaded objects belong to the
		// transaction and the sortIndex changes are written at commit.
		PersistenceManager pm = dataRepository.getPersistenceManager();
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			List<Crawler_DataRulesVerTable> dataRuleVerTables = (List<Crawler_DataRulesVerTable>) dataRepository
					.queryList(pm, query);

			for (Crawler_DataRulesVerTable dataRuleVerTable : dataRuleVerTables) {
				// For example, versionIds {7, 5} gives row 7 sortIndex 0 and row 5 sortIndex 1. A
				// site row that is absent from the array gets the map's null.
				Integer index = indexes.get(dataRuleVerTable.getId());
				dataRuleVerTable.setSortIndex(index);
			}
			tx.commit();
		} catch (Exception e) {
			// A failure is rolled back if the transaction is still open and is logged but not
			// rethrown, so the method returns true either way.
			if (tx.isActive()) {
				tx.rollback();
			}
			ErrorLogger.logError(e);
		} finally {
			// The persistence manager is closed on every path, including after a rollback.
			pm.close();
		}
		return true;
	}
}
