/*
 * Settings message whose key is the enum constant's name. It carries string parameters in a
 * HashMap, and getValueMap always returns null.
 */
package app.crawler;

import java.util.HashMap;
import java.util.Map;

public class ParamMessage extends BaseSettings {
	
	
	private Map<String, String> params;

	

	public ParamMessage(Enum<?> type, String name) {
		setKey(type.name());
		setName(name);
		params = new HashMap<String, String>();
	}
	
	

	public void putParam(String name, String value) {
		params.put(name, value);
	}
	
	
	public String getParam(String name) {
		return params.get(name);
	}
	

	@Override
	public Object getValueMap() {
		return null;
	}
}
