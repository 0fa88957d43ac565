package app.crawler;

import java.util.Map;

/**
 * System settings service (implemented by SystemSettingService).
 */
public interface SystemSettings {

    void setTimezoneAndLanguage(String timezone, String language);

    /**
     * Each map entry pairs a setting name with its value.
     */
    void saveSystemProperties(Map<String, String> properties);

    String getSystemProperties();

    void clearCache();

    void enqueueSiteTasks(Long siteId, String[] taskTables);

    String getConfigValue();
}
