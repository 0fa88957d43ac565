package app.crawler;

import java.io.OutputStream;

import com.caucho.hessian.io.Hessian2Output;

/**
 * The binary format's writer: hessian's Hessian2Output lays out the bytes and hands each value to
 * the writer that a BinarySerializerFactory gives for its class.
 */
public class ValueWriter extends Hessian2Output {

	public ValueWriter(OutputStream os) {
		super(os);
		// Set right after super so every value goes through this format's serializers instead of
		// hessian's default factory.
		setSerializerFactory(BinarySerializerFactory.createDefault());
	}
}
