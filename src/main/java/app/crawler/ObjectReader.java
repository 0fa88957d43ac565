package app.crawler;

import java.io.InputStream;

import com.caucho.hessian.io.Hessian2Input;

/**
 * The binary format's reader: hessian's Hessian2Input parses the bytes and hands maps, lists and
 * objects to the readers that a BinarySerializerFactory gives for their types.
 */
public class ObjectReader extends Hessian2Input {

	public ObjectReader(InputStream is) {
		super(is);
		// The factory is set in the constructor, so the very first value read already resolves its
		// type through this package's readers.
		setSerializerFactory(BinarySerializerFactory.createDefault());
	}
}
