package app.crawler;

/**
 * Parts of a "/"-separated file key such as "/plugin/a.jar".
 */
public final class PathUtils {

    private PathUtils() {
    }

    /** The part before the last "/" ("/plugin" for "/plugin/a.jar"); null without a "/". */
    public static String getParentPath(String key) {
        int slash = key.lastIndexOf('/');
        return slash < 0 ? null : key.substring(0, slash);
    }

    /** The part after the last "/". */
    public static String getFileName(String key) {
        return key.substring(key.lastIndexOf('/') + 1);
    }

    /** The file name's extension without the dot; "" when it has none. */
    public static String getExtension(String key) {
        String name = getFileName(key);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
