/*
 * Abstract TaskHandler that makes each subclass supply a TaskQueue through getMessageQueue.
 */
package app.crawler;

public abstract class AbstractTaskHandler implements TaskHandler {

	protected abstract TaskQueue getMessageQueue();
}
