package app.crawler;

import com.soso.crawler.model.Crawler_PluginTable;

import java.util.List;

/**
 * The installed plug-ins (Crawler_PluginTable) over the data repository: the PluginDao the context
 * hands to PluginLoader and PluginDeployer.
 */
public class PluginTableDao implements PluginDao {

	private static final String ALL = "SELECT FROM " + Crawler_PluginTable.class.getName();

	private final AppContext context;

	public PluginTableDao(AppContext context) {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	public List<Crawler_PluginTable> getPluginTables() {
		return context.getDataRepository().queryList(ALL);
	}

	public Crawler_PluginTable findPlugin(Long id) {
		return context.getDataRepository().getById(Crawler_PluginTable.class, id);
	}

	/** Whether another plug-in than the one with this id (none when null) has the name. */
	@SuppressWarnings("unchecked")
	public boolean existsPlugin(Long id, String name) {
		// The name is bound as the query's :name parameter.
		List<Crawler_PluginTable> found = context.getDataRepository().queryList(ALL + " WHERE name == :name", name);
		for (Crawler_PluginTable plugin : found) {
			// With a null id every match counts. Otherwise the plug-in's own row is skipped, so it
			// may keep its name on a save.
			if (id == null || !id.equals(plugin.getId())) {
				return true;
			}
		}
		return false;
	}

	public Crawler_PluginTable addPlugin(String path, String filename, String className, String name, String type,
			String systemProperties, String[] methods, String[] jarPaths, String description, Integer priority) {
		Crawler_PluginTable plugin = new Crawler_PluginTable(path, filename, className, name, type,
				systemProperties, methods, jarPaths, description, priority);
		// The returned object is the row as stored, not the instance built above.
		return (Crawler_PluginTable) context.getDataRepository().update(plugin);
	}
}
