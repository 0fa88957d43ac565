/*
 * Reads a single-valued object from a serialized map or keyed array. Each entry other than "value"
 * is read and thrown away. The "value" string goes to the subclass's parseValue. The result is
 * registered with addRef before it is returned, so later back-references in the stream resolve to
 * it.
 */
package app.crawler;

import java.io.IOException;

public abstract class AbstractValueAdapter extends ObjectMarshaller {

	@Override
	public Object readMap(ObjectReader in) throws IOException {
		String text = null;

		// Keys and values alternate until the end marker. A key other than "value" still has its
		// value consumed by readObject, which keeps the reader aligned on the next key.
		while (!in.isEnd()) {
			if (in.readString().equals("value"))
				text = in.readString();
			else
				in.readObject();
		}

		in.readMapEnd();
	
		Object o = parseValue(text);

		in.addRef(o);

		return o;
	}

	@Override
	public Object readArray(ObjectReader in, Object[] keys) throws IOException {
		String[] array = (String[]) keys;
		String value = null;

		for (int i = 0; i < array.length; i++) {
			// Keys were read in advance, so each slot consumes exactly one value in key order. If
			// no key is "value", parseValue receives null.
			if ("value".equals(array[i])) {
				value = in.readString();
			} else {
				in.readObject();
			}
		}

		Object o = parseValue(value);

		in.addRef(o);

		return o;
	}

	protected abstract Object parseValue(String value) throws IOException;
}
