/*
 * Settings object carrying rows of SearchItem lists and a string attribute map that getValueMap
 * exposes. It is assembled through an inner builder that mutates a single instance.
 */
package app.crawler;

import com.soso.crawler.bean.SearchItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecordSet extends BaseSettings {


	private static final long serialVersionUID = -6071059343563934586L;
	private List<List<SearchItem>> rows;
	private Map<String, String> attributes;



	/**
	 * The builder writes directly into this new RecordSet, and build hands back that same object.
	 */
	public static RecordSetBuilder newBuilder() {

		RecordSet that = new RecordSet();
		// The qualified `that.new` form is required because RecordSetBuilder is an inner class and
		// needs an enclosing instance.
		return that.new RecordSetBuilder(that);
	}




	private void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	/**
	 * On the first put this creates a synchronized map. A map supplied through withAttributeMap is
	 * kept as given and is not wrapped.
	 */
	public void putAttribute(String key, String value) {
		if (attributes == null) {
			attributes = Collections.synchronizedMap(new HashMap<String, String>());
		}
		attributes.put(key, value);
	}


	public List<List<SearchItem>> getRows() {
		return rows;
	}
	public void setRows(List<List<SearchItem>> rows) {
		this.rows = rows;
	}




	/**
	 * Returns the attribute map, which is null until it is set or first written.
	 */
	@Override
	public Object getValueMap() {
		return getAttributes();
	}


	public class RecordSetBuilder {

		private RecordSet that;


		public RecordSetBuilder(RecordSet that) {
			this.that = that;
		}


		public RecordSetBuilder withId(Long id) {
			that.setId(id);
			return this;
		}


		public RecordSetBuilder withName(String name) {
			that.setName(name);
			return this;
		}

		/**
		 * Sets the inherited properties, not the attributes map that getValueMap returns. For that map
		 * use withAttributeMap.
		 */
		public RecordSetBuilder withAttributes(Map<String, String> attributes) {
			that.setProperties(attributes);
			return this;
		}

		public RecordSetBuilder withLabel(String label) {
			that.setLabel(label);
			return this;
		}

		public RecordSetBuilder withKey(String key) {
			that.setKey(key);
			return this;
		}

		public RecordSetBuilder withKey(Enum<?> key) {
			that.setKey(key.name());
			return this;
		}

		public RecordSetBuilder withAttributeMap(Map<String, String> attributes) {
			that.setAttributes(attributes);
			return this;
		}

		public RecordSetBuilder withRows(List<List<SearchItem>> rows) {
			that.setRows(rows);
			return this;
		}
		
		
		/**
		 * No copy is made, so builder calls made after build still change the returned object.
		 */
		public RecordSet build() {
			return that;
		}


	}



}
