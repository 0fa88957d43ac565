/*
 * Checked exception that carries only a message, with no cause.
 */
package app.crawler;

@SuppressWarnings("serial")
public class DeployStateException extends Exception {

	public DeployStateException(String message) {
		super(message);
	}

}
