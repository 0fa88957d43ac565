package app.crawler;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The messages of one locale, read from the class-path properties bundle of the given base name;
 * a locale without its own file gets the root bundle, never the JVM's default locale.
 */
public class MessageBundle {

    private final ResourceBundle bundle;

    public MessageBundle(Locale locale, String baseName) {
        this.bundle = ResourceBundle.getBundle(baseName, locale,
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    public Enumeration<String> getKeys() {
        return bundle.getKeys();
    }
}
