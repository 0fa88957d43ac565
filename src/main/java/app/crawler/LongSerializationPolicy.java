package app.crawler;

public enum LongSerializationPolicy {
	
	/**
	 * Default value.
	 * */
	DEFAULT() {
		
		@Override
		public Source createValue(Long chain) {
			return new JsonString(chain);
		}

	},
	
	/**
	 * Use a <code>String</code> to represent a <code>Long</code>.
	 * */
	STRING() {

		@Override
		public Source createValue(Long chain) {
			// String.valueOf on a null Long yields the text "null".
			return new JsonString(String.valueOf(chain));
		}
	};
	
	/**
	 * Each constant wraps the value in a JsonString in its own form.
	 */
	public abstract Source createValue(Long chain);
}
