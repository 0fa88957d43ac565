package app.crawler;

import java.util.Map;

/**
 * Values by key, as ApiCodeRegistry offers the remote API URLs by API code.
 */
public interface ApiValueProvider {

	/**
	 * Values are typed Object, so each caller casts a value to the type it expects for that key.
	 */
	Map<String, Object> getValues();
}
