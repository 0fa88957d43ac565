package app.crawler;

import java.util.Locale;

/**
 * Constants shared by the web layer.
 */
public final class CrawlerConstants {

    /** Locale used when a request names one the messages don't support (the first supported). */
    public static final Locale LOCALE_DEFAULT = Locale.SIMPLIFIED_CHINESE;

    /**
     * No instances; the class only holds constants.
     */
    private CrawlerConstants() {
    }
}
