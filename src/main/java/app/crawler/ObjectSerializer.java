package app.crawler;

import java.io.IOException;

import com.caucho.hessian.io.AbstractHessianOutput;

/**
 * Base of the binary format's writers. hessian's output hands a value to writeObject, which passes
 * it on to write with this package's ValueWriter. Unless a writer overrides write, the value is
 * written as the snapshot that toSnapshot gives for it.
 */
public abstract class ObjectSerializer implements ValueSerializer {

	@Override
	public void writeObject(Object obj, AbstractHessianOutput out) throws IOException {
		// The cast means this writer works only with a ValueWriter; any other
		// AbstractHessianOutput throws ClassCastException.
		write(obj, (ValueWriter) out);
	}

	@Override
	public void write(Object obj, ValueWriter out) throws IOException {
		// The value takes no slot of its own: once its snapshot is written, the snapshot's slot
		// stands for it.
		if (out.getRef(obj) >= 0 && out.addRef(obj))
			return;

		Object snapshot = toSnapshot(obj);
		if (snapshot == null)
			throw new UnsupportedOperationException(getClass().getName());

		// The snapshot goes through the full writer, so its own serializer chooses its form.
		out.writeObject(snapshot);
		out.replaceRef(snapshot, obj);
	}

	/**
	 * Returning null refuses the value, and write then throws UnsupportedOperationException naming
	 * the serializer class.
	 */
	public Object toSnapshot(Object obj) {
		return null;
	}
}
