package app.crawler;

import com.soso.crawler.model.Crawler_DeployTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The deploy records (Crawler_DeployTable) over the data repository: the context's DeployTableDao.
 * Members that nothing in the program calls are not implemented.
 */
public class DeployTableDaoImpl implements DeployTableDao {

	/**
	 * Base query over every deploy record; each caller appends its own WHERE and ORDER BY clauses.
	 */
	private static final String ALL = "SELECT FROM " + Crawler_DeployTable.class.getName();

	private final AppContext context;

	public DeployTableDaoImpl(AppContext context) {
		this.context = context;
	}

	public Crawler_DeployTable findById(Long id) {
		// A null id returns null without asking the repository.
		return id == null ? null : context.getDataRepository().getById(Crawler_DeployTable.class, id);
	}

	@SuppressWarnings("unchecked")
	public List<Crawler_DeployTable> findAll() {
		return context.getDataRepository().queryList(ALL + " ORDER BY id ASC");
	}

	@SuppressWarnings("unchecked")
	public List<Crawler_DeployTable> findBySiteId(Long siteId) {
		// Ascending id order, so the site's records come back lowest id first.
		return context.getDataRepository().queryList(ALL + " WHERE siteId == :siteId ORDER BY id ASC", siteId);
	}

	public List<Crawler_DeployTable> findByFilter(Long siteId, String name, String keyword) {
		throw new UnsupportedOperationException("findByFilter");
	}

	@SuppressWarnings("unchecked")
	public Crawler_DeployTable findLatest() {
		// Descending by id, page 0 of size 1: the record with the highest id, or null when there
		// are none.
		List<Crawler_DeployTable> rows = context.getDataRepository().queryPage(ALL + " ORDER BY id DESC", 0, 1);
		return rows == null || rows.isEmpty() ? null : rows.get(0);
	}

	public boolean existsById(Long id) {
		return findById(id) != null;
	}

	public Long save(Crawler_DeployTable deploy) {
		// The id is read from the object that update returns, not from the argument.
		return ((Crawler_DeployTable) context.getDataRepository().update(deploy)).getId();
	}

	public boolean update(Crawler_DeployTable deploy) {
		context.getDataRepository().update(deploy);
		// Returns true whenever update returns without throwing.
		return true;
	}

	public boolean deleteById(Long id) {
		// A missing record or a null id returns false and deletes nothing.
		if (!existsById(id)) {
			return false;
		}
		context.getDataRepository().deleteObject(Crawler_DeployTable.class, id);
		return true;
	}

	public boolean isDeployed(Long siteId, Long deployId, String name) {
		throw new UnsupportedOperationException("isDeployed");
	}

	/** The record holds no runtime, type or field: the view applies to every runtime and deploys data. */
	public DeploySnapshot toSnapshot(Crawler_DeployTable deploy) {
		return new DeploySnapshot(deploy.getId(), null, null, deploy.getDeployPluginId(), null);
	}

	/** The site's deploy records as views; the record has no column the keyword could select on. */
	public List<DeploySnapshot> findSnapshots(Long siteId, String keyword) {
		List<DeploySnapshot> snapshots = new ArrayList<DeploySnapshot>();
		for (Crawler_DeployTable deploy : findBySiteId(siteId)) {
			snapshots.add(toSnapshot(deploy));
		}
		return snapshots;
	}

	public DeploySnapshot getSnapshot(Long deployId) {
		Crawler_DeployTable deploy = findById(deployId);
		return deploy == null ? null : toSnapshot(deploy);
	}

	public boolean hasDeployments(Long siteId) {
		// Runs the full site query; true when at least one record exists.
		return !findBySiteId(siteId).isEmpty();
	}
}
