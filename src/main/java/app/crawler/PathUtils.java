package app.crawler;

/**
 * Parts of a "/"-separated file key such as "/plugin/a.jar".
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * The folder of the key as FileStore names folders, "/a/b/" ("/plugin/" for "/plugin/a.jar" and
     * "plugin/a.jar"); null without a "/".
     */
    public static String getParentPath(String key) {
        // A null key throws NullPointerException.
        int slash = key.lastIndexOf('/');
        if (slash < 0) {
            return null;
        }
        String parent = key.substring(0, slash);
        return (parent.startsWith("/") ? "" : "/") + parent + "/";
    }

    /** The part after the last "/". */
    public static String getFileName(String key) {
        // With no "/", lastIndexOf gives -1 and the whole key is returned; "a/" gives "".
        return key.substring(key.lastIndexOf('/') + 1);
    }

    /** The file name's extension without the dot; "" when it has none. */
    public static String getExtension(String key) {
        String name = getFileName(key);
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: "a.tar.gz" gives "gz".
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
