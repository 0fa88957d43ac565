/*
 * Builds, once at construction, a map from fixed API code keys to values read from the application
 * context's API code configuration, and serves it through ApiValueProvider. The constructor
 * delegates to buildValues, which replaces the field with a fresh HashMap, and setValues can later
 * swap in another map wholesale.
 */
package app.crawler;

import java.util.HashMap;
import java.util.Map;

public class ApiCodeRegistry implements ApiValueProvider {

	/**
	 * Holds the map that getValues hands out; callers get this live instance, so a change made by
	 * one caller is visible to every later caller.
	 */
	private Map<String, Object> apiValues;

public ApiCodeRegistry(AppContext applicationContext) {
	// The returned map is ignored here because buildValues has already assigned it to apiValues.
	buildValues(applicationContext);
}

	@Override
	public Map<String, Object> getValues() {
		return this.apiValues;
	}

	protected void setValues(Map<String, Object> apiValues) {
		this.apiValues = apiValues;
	}

	/**
	 * Each value is read through a fresh getApiCodeConfig() call and stored under its key; the
	 * resulting map holds 32 distinct keys, and that key set is fixed by this method, not by the
	 * configuration.
	 */
	protected Map<String, Object> buildValues(AppContext applicationContext) {
		apiValues = new HashMap<String, Object>();
		apiValues.put("API101", applicationContext.getApiCodeConfig().getApi101());
		apiValues.put("API102", applicationContext.getApiCodeConfig().getApi102());
		apiValues.put("API103", applicationContext.getApiCodeConfig().getApi103());
		apiValues.put("API104", applicationContext.getApiCodeConfig().getApi104());

		apiValues.put("API105", applicationContext.getApiCodeConfig().getApi105());
		apiValues.put("API107", applicationContext.getApiCodeConfig().getApi107());
		apiValues.put("API108", applicationContext.getApiCodeConfig().getApi108());
		apiValues.put("API109", applicationContext.getApiCodeConfig().getApi109());

		apiValues.put("API110", applicationContext.getApiCodeConfig().getApi110());
		apiValues.put("API112", applicationContext.getApiCodeConfig().getApi112());
		apiValues.put("API114", applicationContext.getApiCodeConfig().getApi114());
		apiValues.put("API115", applicationContext.getApiCodeConfig().getApi115());

		apiValues.put("API116", applicationContext.getApiCodeConfig().getApi116());
		apiValues.put("API117", applicationContext.getApiCodeConfig().getApi117());
		apiValues.put("API118", applicationContext.getApiCodeConfig().getApi118());
		apiValues.put("API119", applicationContext.getApiCodeConfig().getApi119());

		apiValues.put("API120", applicationContext.getApiCodeConfig().getApi120());
		apiValues.put("API121", applicationContext.getApiCodeConfig().getApi121());
		apiValues.put("API122", applicationContext.getApiCodeConfig().getApi122());
		apiValues.put("API123", applicationContext.getApiCodeConfig().getApi123());

		apiValues.put("API111", applicationContext.getApiCodeConfig().getApi111());
		apiValues.put("API124", applicationContext.getApiCodeConfig().getApi124());
		apiValues.put("API125", applicationContext.getApiCodeConfig().getApi125());
		apiValues.put("API126", applicationContext.getApiCodeConfig().getApi126());

		apiValues.put("API127", applicationContext.getApiCodeConfig().getApi127());
		apiValues.put("API128", applicationContext.getApiCodeConfig().getApi128());
		apiValues.put("API129", applicationContext.getApiCodeConfig().getApi129());
		apiValues.put("API131", applicationContext.getApiCodeConfig().getApi131());

		apiValues.put("API201", applicationContext.getApiCodeConfig().getApi201());
		apiValues.put("API202", applicationContext.getApiCodeConfig().getApi202());

		// This second put for API122 replaces the entry from the earlier put with the same
		// getter's value, so the map still holds a single API122 key.
		apiValues.put("API122", applicationContext.getApiCodeConfig().getApi122());

		apiValues.put("API130", applicationContext.getApiCodeConfig().getApi130());

		apiValues.put("API000", applicationContext.getApiCodeConfig().getApi000());

		return this.apiValues;
	}

}
