package app.crawler;

import java.io.IOException;

import com.caucho.hessian.io.AbstractHessianInput;

/**
 * Base of the binary format's readers. hessian's input calls the Deserializer methods, which pass
 * the read on with this package's ObjectReader: read when a single value stands where the type is
 * expected, readMap for a map or an object whose field names are in the stream, readArray for an
 * object whose field names came in its class definition, readList for a list read to its end
 * marker and readCounted for a list of known length. What a reader does not override fails with
 * hessian's protocol error or UnsupportedOperationException.
 */
public abstract class ObjectMarshaller extends com.caucho.hessian.io.AbstractDeserializer {

	@Override
	public Object readObject(AbstractHessianInput in) throws IOException {
		// Each override casts its input, so these readers work only with an ObjectReader; any
		// other AbstractHessianInput throws ClassCastException.
		return read((ObjectReader) in);
	}

	@Override
	public Object readMap(AbstractHessianInput in) throws IOException {
		return readMap((ObjectReader) in);
	}

	@Override
	public Object readObject(AbstractHessianInput in, Object[] fields) throws IOException {
		return readArray((ObjectReader) in, fields);
	}

	/**
	 * The String[] form reaches readArray(ObjectReader, Object[]) too, so a reader sees the field
	 * names as an Object[] either way.
	 */
	@Override
	public Object readObject(AbstractHessianInput in, String[] fieldNames) throws IOException {
		return readArray((ObjectReader) in, fieldNames);
	}

	@Override
	public Object readList(AbstractHessianInput in, int length) throws IOException {
		return readList((ObjectReader) in, length);
	}

	@Override
	public Object readLengthList(AbstractHessianInput in, int length) throws IOException {
		return readCounted((ObjectReader) in, length);
	}

	public Object read(ObjectReader in) throws IOException {
		// The call must go through super: a plain readObject(in) would reach this class's
		// override, which calls read again and never returns.
		return super.readObject(in);
	}

	public Object readMap(ObjectReader in) throws IOException {
		return super.readMap(in);
	}

	public Object readArray(ObjectReader in, Object[] fields) throws IOException {
		return super.readObject(in, fields);
	}

	public Object readList(ObjectReader in, int length) throws IOException {
		return super.readList(in, length);
	}

	public Object readCounted(ObjectReader in, int length) throws IOException {
		return super.readLengthList(in, length);
	}
}
