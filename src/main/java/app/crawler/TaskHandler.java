package app.crawler;

/**
 * A task handler: runs the task message that the task queue delivered to it.
 */
public interface TaskHandler {

	/**
	 * Called by TaskServlet with a message whose task type maps to this handler.
	 */
	void handle(Message2 message);
}
