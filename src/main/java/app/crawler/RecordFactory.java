package app.crawler;

/**
 * The component type of ComponentRegistry's sslContext slot. No caller reaches a member through it yet.
 */
public interface RecordFactory {
}
