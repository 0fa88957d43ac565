package app.crawler;

/**
 * <p>预警设置<p>
 * */
public class AlertSettings {
	
	private String title;
	
	/**
	 * Threshold and interval are 0 until set.
	 */
	private int threshold;
	
	private int interval;
	
	/**
	 * Leaves title null and both ints at 0.
	 */
	public AlertSettings() {}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getThreshold() {
		return threshold;
	}
	
	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}
	
	public int getInterval() {
		return interval;
	}
	
	public void setInterval(int interval) {
		this.interval = interval;
	}
}
