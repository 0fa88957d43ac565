package app.crawler;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapt an array of objects.
 */
public final class ArrayTypeAdapter<E> extends JsonTypeAdapter<Object> {
	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		public <T> JsonTypeAdapter<T> create(Gson gson, TypeToken<T> type) {
			Type typez = type.getType();
			// Only array classes and generic array types are handled. Returning null leaves other
			// types to other factories.
			if (!(typez instanceof GenericArrayType || typez instanceof Class && ((Class<?>) typez).isArray())) {
				return null;
			}
			Type componentType = $Gson$Types.getArrayComponentType(typez);
			TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(componentType));
			// The raw component class is needed because Array.newInstance takes a Class.
			return new ArrayTypeAdapter(
					gson, adapter, $Gson$Types.getRawType(componentType));
		}
	};

	private final Class<E> componentType;
	private final JsonTypeAdapter<E> elementAdapter;

	public ArrayTypeAdapter(Gson context, TypeAdapter<E> componentTypeAdapter, Class<E> componentType) {
		// The given adapter is wrapped in ElementAdapter before it is stored.
		JsonTypeAdapter<E> wrapped = new ElementAdapter<E>(context, componentTypeAdapter, componentType);
		this.elementAdapter = wrapped;
		this.componentType = componentType;
	}

	@Override public Object readValue(JsonReader in) throws IOException {
		// A JSON null yields a null array, not an empty one.
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}

		// Elements are buffered because the length is unknown until endArray.
		List<E> list = new ArrayList<E>();
		in.beginArray();
		while (in.hasNext()) {
			E instance = elementAdapter.readValue(in);
			list.add(instance);
		}
		in.endArray();
		// Works for primitive component types too. Example: [1,2] with int gives int[]{1,2}.
		// Array.set throws IllegalArgumentException on a null element there.
		Object array = Array.newInstance(componentType, list.size());
		for (int i = 0; i < list.size(); i++) {
			Array.set(array, i, list.get(i));
		}
		return array;
	}

	@SuppressWarnings("unchecked")
	@Override public void writeValue(JsonWriter out, Object array) throws IOException {
		if (array == null) {
			out.nullValue();
			return;
		}

		out.beginArray();
		int length = Array.getLength(array);
		for (int i = 0; i < length; i++) {
			// Array.get boxes primitive elements before they reach the element adapter.
			E value = (E) Array.get(array, i);
			elementAdapter.writeValue(out, value);
		}
		out.endArray();
	}
}
