/*
 * Treats a setting as set when the context's property service returns a non-empty value for a
 * non-empty key; otherwise gives false.
 */
package app.crawler;

import java.io.Serializable;

public class SettingChooser implements Serializable {

	private static final long serialVersionUID = 8202548517129560165L;
	private AppContext context;

	public SettingChooser(AppContext context) {
		this.context = context;
		
	}
	
	public boolean choose(String key) {
		if (key == null || "".equals(key)) {
			return false;
		}
		String value = context.getPropertyService().lookup(key);
		return value != null && !"".equals(value);
	}
}
