package app.crawler;

/**
 * A type named in AppContext's signatures with no counterpart among the existing classes.
 * Members are added as the callers of its accessor are pointed at it.
 */
public interface Auth {

    Permissions getPermissions();
}
