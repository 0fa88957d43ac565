/*
 * Mutable bean pairing a status string with an enabled flag; a new instance holds null and false.
 */
package app.crawler;

public class StatusRecord {
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	private String status;
	private boolean enabled;
}
