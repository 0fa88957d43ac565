package app.crawler;

import org.apache.log4j.Logger;

/**
 * Static logging entry used across the crawler; writes through log4j.
 */
public final class LogUtil {

    /**
     * The logger name "Default" is the same one Log4jLogSink.DEFAULT uses, so both share level and
     * appenders.
     */
    private static final Logger LOG = Logger.getLogger("Default");

    private LogUtil() {
    }

    public static void debug(String message) {
        LOG.debug(message);
    }

    public static void info(String message) {
        LOG.info(message);
    }

    /**
     * log writes at info level, the same as info.
     */
    public static void log(String message) {
        LOG.info(message);
    }

    public static void warn(String message) {
        LOG.warn(message);
    }

    public static void error(String message) {
        LOG.error(message);
    }

    public static void error(String message, Throwable t) {
        LOG.error(message, t);
    }
}
