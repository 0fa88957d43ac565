package app.crawler;

import java.io.IOException;
import java.util.Map;

/**
 * Loads a class-path properties file, telling a missing file (null) from an empty one.
 */
public final class PropertiesLoader {

    private PropertiesLoader() {
    }

    public static Map<Object, Object> load(String name) {
        // The resource is checked first, so a missing file gives null without any exception or log
        // entry.
        if (PropertiesLoader.class.getResource(name) == null) {
            return null;
        }
        try {
            return PropertiesUtil.loadPropertiesResource(name);
        } catch (IOException e) {
            // A failed read is logged and also gives null, just as a missing file does.
            ErrorLogger.logError(e);
            return null;
        }
    }
}
