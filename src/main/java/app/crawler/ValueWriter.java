package app.crawler;

import java.io.IOException;
import java.io.OutputStream;

import com.caucho.hessian.io.Hessian2Output;

/**
 * The binary format's writer: hessian's Hessian2Output lays out the bytes and hands each value to
 * the writer that a WriterState gives for its class. The members below are the names this
 * package's writers call for Hessian2Output's reference, object and list calls.
 */
public class ValueWriter extends Hessian2Output {

	public ValueWriter(OutputStream os) {
		super(os);
		setSerializerFactory(WriterState.createDefault());
	}

	public boolean tryWriteReference(Object obj) throws IOException {
		return addRef(obj);
	}

	public boolean isSameReference(Object newRef, Object oldRef) throws IOException {
		return replaceRef(newRef, oldRef);
	}

	public int writeNamedMarker(String type) throws IOException {
		return writeObjectBegin(type);
	}

	/** Closes a map or an object written with its field names. */
	public void endArray() throws IOException {
		writeMapEnd();
	}

	public boolean writeTypedValue(int length, String type) throws IOException {
		return writeListBegin(length, type);
	}

	/** Closes a list opened by writeTypedValue. */
	public void beginArray() throws IOException {
		writeListEnd();
	}
}
