package app.crawler;

/**
 * The component type of ComponentRegistry's remoteApi slot. No caller reaches a member through it yet.
 */
public interface RemoteApi {
}
