/*
 * Marks a Store whose values are typed as plain Object.
 */
package app.crawler;

public interface KeyValueStore extends Store<Object> {

}
