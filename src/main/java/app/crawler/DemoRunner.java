/*
 * Logs a test message, then throws a StorageException and passes it to ErrorLogger.
 */
package app.crawler;

public class DemoRunner {

	public static void runDemo(final String[] args) {
		LogUtil.info("Test");
		try {
			throw new StorageException("test");
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}
	
}
