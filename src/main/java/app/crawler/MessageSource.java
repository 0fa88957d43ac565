/*
 * Formats a keyed message with arguments and returns a messages script string.
 */
package app.crawler;

public interface MessageSource {
	String format(String key, Object... args);
	
	String getMessagesScript();
}
