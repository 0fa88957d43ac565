package app.crawler;

public enum LongSerializationPolicy {
	
	/**
	 * Default value.
	 * */
	DEFAULT() {
		
		@Override
		public JsonElement createValue(Long value) {
			// The value stays a number, so the JSON shows 123 rather than "123".
			return new JsonPrimitive(value);
		}

	},
	
	/**
	 * Use a <code>String</code> to represent a <code>Long</code>.
	 * */
	STRING() {

		@Override
		public JsonElement createValue(Long value) {
			// String.valueOf on a null Long yields the text "null".
			return new JsonPrimitive(String.valueOf(value));
		}
	};
	
	/**
	 * Each constant wraps the value in a JsonPrimitive in its own form.
	 */
	public abstract JsonElement createValue(Long value);
}
