package app.crawler;

import com.soso.crawler.model.Crawler_PluginTable;

import java.util.List;

/**
 * The installed plug-ins kept in the database (AppContext.getPluginDao()), read and added by
 * PluginLoader.
 */
public interface PluginDao {

    List<Crawler_PluginTable> getPluginTables();

    /** The plug-in with this id, or null (PluginDeployer). */
    Crawler_PluginTable findPlugin(Long id);

    /**
     * Whether a plug-in other than the one with this id already uses the name.
     */
    boolean existsPlugin(Long id, String name);

    /**
     * Builds a new plug-in row from these values and returns the stored row.
     */
    Crawler_PluginTable addPlugin(String path, String filename, String className, String name, String type,
            String systemProperties, String[] methods, String[] jarPaths, String description, Integer priority);
}
