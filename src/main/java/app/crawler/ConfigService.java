package app.crawler;

import com.soso.common.jdo.model.SystemConfigTable;

import java.util.Map;

/**
 * System settings of one project kept in the database (implemented by SystemConfigService).
 */
public interface ConfigService {

    void insert(SystemConfigTable config);

    void update(SystemConfigTable config);

    /**
     * Takes setting names mapped to values, the same pairs save takes one at a time.
     */
    void saveAll(Map<String, String> settings);

    void save(String name, String value);

    void remove(String name);

    String lookup(String name);

    Map<String, String> loadAll();
}
