/*
 * Checked exception that carries only a message, with no cause.
 */
package app.crawler;

@SuppressWarnings("serial")
public class DeployException extends Exception {

	public DeployException(String message) {
		super(message);
	}

}
