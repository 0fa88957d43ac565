package app.crawler;

import com.soso.common.datastore.Text;
import com.soso.crawler.model.Crawler_PluginConfigTable;

import javax.jdo.JDOHelper;
import javax.jdo.identity.SingleFieldIdentity;
import java.util.List;

/**
 * The plug-in configurations (Crawler_PluginConfigTable) over the data repository: the
 * PluginConfigDao the context hands to PluginConfigService.
 */
public class PluginConfigTableDao implements PluginConfigDao {

	private static final String ALL = "SELECT FROM " + Crawler_PluginConfigTable.class.getName();

	private final AppContext context;

	public PluginConfigTableDao(AppContext context) {
		this.context = context;
	}

	/** Whether a configuration other than the one with this id (any, when null) has the key as its title. */
	public boolean hasConfigEntry(Long pluginId, String key) {
		for (Object row : context.getDataRepository().queryList(ALL + " WHERE title == :key", key)) {
			// equals is false for a null pluginId, so in that case any row with this title counts
			// as a match.
			if (!idOf(row).equals(pluginId)) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public List<Crawler_PluginConfigTable> listAll() {
		return context.getDataRepository().queryList(ALL);
	}

	public Crawler_PluginConfigTable findById(Long id) {
		return context.getDataRepository().getById(Crawler_PluginConfigTable.class, id);
	}

	public Long insert(Crawler_PluginConfigTable config) {
		// The id is read from the JDO identity of the row that update returns, not of the row
		// passed in.
		return idOf(context.getDataRepository().update(config));
	}

	public Long save(Crawler_PluginConfigTable config) {
		return idOf(context.getDataRepository().update(config));
	}

	public boolean deleteById(Long id) {
		// True when the repository returns the deleted object, false when it returns null.
		return context.getDataRepository().deleteObject(Crawler_PluginConfigTable.class, id) != null;
	}

	/** Stores the record as a new configuration (built as PluginConfigService.saveConfig does). */
	public Long insertBatch(SearchRecord record) {
		Text keyword = null;
		// An empty or missing keyword is stored as null rather than as an empty Text.
		if (record.getKeyword() != null && !"".equals(record.getKeyword()))
			keyword = new Text(record.getKeyword());
		// The date is the time of this call.
		return insert(new Crawler_PluginConfigTable(null, record.getTitle(), record.getUrl(), null, null, keyword,
				new java.util.Date(), null));
	}

	public Long countAll() {
		return context.getDataRepository().countByQuery(ALL);
	}

	/** The id of a stored (detached) row. */
	private static Long idOf(Object row) {
		// Works only for rows whose identity is a single-field identity holding a Long; any other
		// identity throws ClassCastException.
		return (Long) ((SingleFieldIdentity) JDOHelper.getObjectId(row)).getKeyAsObject();
	}
}
