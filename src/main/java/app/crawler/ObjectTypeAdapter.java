/*
 * Gson adapter for values declared as Object. Reading builds plain Java lists, maps, strings,
 * numbers and booleans from the JSON tokens. Writing hands each value to the adapter Gson has for
 * its runtime class. The factory returns this adapter only for the raw type Object and null for
 * every other type, so Gson moves on to its other factories.
 */
package app.crawler;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON values into lists, maps, strings, numbers and booleans, and
 * writes a value with the adapter of its runtime class.
 *
 */
public final class ObjectTypeAdapter extends JsonTypeAdapter<Object> {
	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		@SuppressWarnings("unchecked")
		public <T> TypeAdapter<T> create(Gson gson,
				TypeToken<T> type) {
			if (type.getRawType() == Object.class) {
				return (TypeAdapter<T>) new ObjectTypeAdapter(gson);
			}
			return null;
		}
	};

	private final Gson gson;

	private ObjectTypeAdapter(Gson gson) {
		this.gson = gson;
	}

	@Override
	public Object readValue(JsonReader in) throws IOException {
		JsonToken token = in.peek();

		// Numbers always come back as Double, so an integer such as 3 reads as 3.0; objects become
		// LinkedTreeMap and arrays ArrayList, filled recursively.
		switch (token) {
		case BEGIN_ARRAY:
			List<Object> list = new ArrayList<Object>();
			in.beginArray();
			while (in.hasNext()) {
				list.add(read(in));
			}
			in.endArray();
			return list;

		case BEGIN_OBJECT:
			Map<String, Object> map = new LinkedTreeMap<String, Object>();
			in.beginObject();
			while (in.hasNext()) {
				map.put(in.nextName(), read(in));
			}
			in.endObject();
			return map;

		case STRING:
			return in.nextString();

		case NUMBER:
			return in.nextDouble();

		case BOOLEAN:
			return in.nextBoolean();

		case NULL:
			in.nextNull();
			return null;

		default:
			// An unexpected token, such as an end token or the end of the document, ends up here
			// with no message.
			throw new IllegalStateException();
		}
	}

	@Override
	public void writeValue(JsonWriter out, Object value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}

		@SuppressWarnings("unchecked")
		TypeAdapter<Object> typeAdapter = (TypeAdapter<Object>) gson
				.getAdapter(value.getClass());
		// A plain Object value maps back to this adapter, so it is written as an empty object {}
		// instead of calling this method again without end.
		if (typeAdapter instanceof ObjectTypeAdapter) {
			out.beginObject();
			out.endObject();
			return;
		}

		typeAdapter.write(out, value);
	}
}
