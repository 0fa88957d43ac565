/*
 * Marshaller for a declared type whose read returns the next object from the reader unchanged,
 * without checking it against type. Keyed-array, list and counted reads throw
 * UnsupportedOperationException, with a message built from toString, for example
 * "InterfaceDeserializer[interface java.util.List]".
 */
package app.crawler;

import java.io.IOException;

public class InterfaceDeserializer extends ObjectMarshaller {

	private Class<?> type;

	public InterfaceDeserializer(Class<?> type) {
		this.type = type;
	}

	@Override
	public Class<?> getType() {
		return type;
	}

	@Override
	public Object read(ObjectReader in) throws IOException {
		// The value is read and handed back as it is.
		return in.readObject();
	}

	@Override
	public Object readArray(ObjectReader in, Object[] keys) {
		throw new UnsupportedOperationException(String.valueOf(this));
	}

	@Override
	public Object readList(ObjectReader in, int code) {
		throw new UnsupportedOperationException(String.valueOf(this));
	}

	@Override
	public Object readCounted(ObjectReader in, int code) {
		throw new UnsupportedOperationException(String.valueOf(this));
	}

	@Override
	public String toString() {
		// Class.toString adds the "interface " or "class " prefix in front of the type name.
		return getClass().getSimpleName() + "[" + type + "]";
	}
}
