package app.crawler;

import java.io.IOException;

/**
 * Marshaller that consumes a value without building anything; array and indexed forms are refused.
 */
public class ClassValueAdapter extends ObjectMarshaller {

	private Class<?> type;

	public ClassValueAdapter(Class<?> type) {
		this.type = type;
	}

	@Override
	public Class<?> getType() {
		return type;
	}

	@Override
	public Object readValue(ObjectReader in) throws IOException {
		// The value is skipped and whatever skip returns is handed back.
		return in.skip();
	}

	@Override
	public Object readArray(ObjectReader in, Object[] keys) {
		throw new UnsupportedOperationException(String.valueOf(this));
	}

	@Override
	public Object readIndexed(ObjectReader in, int code) {
		throw new UnsupportedOperationException(String.valueOf(this));
	}

	@Override
	public Object readIndexedValue(ObjectReader in, int code) {
		throw new UnsupportedOperationException(String.valueOf(this));
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + type + "]";
	}
}
