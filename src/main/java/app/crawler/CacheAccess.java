package app.crawler;

/**
 * The component type of ComponentRegistry's headerMap slot. No caller reaches a member through it yet.
 */
public interface CacheAccess {
}
