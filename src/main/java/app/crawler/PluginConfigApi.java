package app.crawler;

/**
 * Plug-in configuration service (implemented by PluginConfigService).
 */
public interface PluginConfigApi {

    boolean deleteConfig(Long key);

    Long insertConfig(SearchRecord config);

    Long saveConfig(SearchRecord config);

    String listConfigsAsJson();

    boolean updateConfigField(Long key, String field);
}
