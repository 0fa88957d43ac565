package app.crawler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A task message named by an enum (its task type) in a group (its retry mode), with values added
 * through putParam.
 */
public abstract class BaseParams extends Message2 {

	private static final long serialVersionUID = 1L;

	private final List<String> values = new ArrayList<String>();

	public void setName(String name) {
		// The name is stored as the task type, so setName and setTaskType change the same value.
		setTaskType(name);
	}

	public void setGroup(String group) {
		// The group is stored as the retry mode.
		setRetryMode(group);
	}

	public void addGroup(String value) {
		// Appends to the list, which keeps duplicates in the order they were added.
		values.add(value);
	}

	/** Copies every entry of the map into the parameters; null adds nothing. */
	public void mergeParams(Map<String, String> params) {
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				putParam(param.getKey(), param.getValue());
			}
		}
	}

	public abstract void putParam(String key, String value);

	public abstract Object snapshot();
}
