package app.crawler;

import java.util.Map;

/**
 * A task message whose values the handler reads as one object.
 */
public abstract class BaseSettings extends Message2 {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String label;
	private Map<String, String> properties;

	/**
	 * Subclasses return the values as the single object the handler reads.
	 */
	public abstract Object getValueMap();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/** The key is the task type that names the handler. */
	public String getKey() {
		// Key and task type are one value, so setKey also changes getTaskType.
		return getTaskType();
	}

	public void setKey(String key) {
		setTaskType(key);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Map<String, String> getProperties() {
		// Returns the stored map itself; it is null until set.
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}
}
