package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Writes an object as an object of its class with one field, "value", holding the object's Java
 * serialization bytes: the form that ThrowableMarshaller reads back.
 */
public class ObjectAdapter extends ObjectSerializer {
	private final Class<?> type;

	public ObjectAdapter(Class<?> type) {
		this.type = type;
	}

	@Override
	public void write(Object obj, ValueWriter out) throws IOException {
		// A value written before goes out as a reference to that earlier copy, and none of its
		// bytes are serialized again.
		if (out.addRef(obj))
			return;

		// Serializing before anything reaches the output means a failing writeObject leaves no
		// half-written object in the stream.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bytes);
		oos.writeObject(obj);
		oos.close();

		// -1 means this class's definition is new: the definition's field count and its one field
		// name go first, then the object header is written again.
		if (out.writeObjectBegin(type.getName()) == -1) {
			out.writeInt(1);
			out.writeString("value");
			out.writeObjectBegin(type.getName());
		}
		out.writeBytes(bytes.toByteArray());
	}
}
