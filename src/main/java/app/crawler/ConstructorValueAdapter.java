/*
 * Builds objects of a given class by calling its public constructor that takes one String, passing
 * the "value" field that the base adapter extracted.
 */
package app.crawler;

import java.io.IOException;
import java.lang.reflect.Constructor;

import com.caucho.hessian.HessianException;

public class ConstructorValueAdapter extends AbstractValueAdapter {

	private Class type;
	private Constructor constructor;

	public ConstructorValueAdapter(Class type) {
		try {
			this.type = type;
			// A class without a public String constructor fails here, when the adapter is built,
			// wrapped in a RuntimeException, rather than on the first read.
			constructor = type.getConstructor(new Class[] { String.class });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public Class getType() {
		return type;
	}

	@Override
	protected Object parseValue(String value) throws IOException {
		// A stream with no "value" entry leaves value null, and null is refused here.
		if (value == null)
			throw new IOException(type.getName() + " expects name.");

		try {
			return constructor.newInstance(new Object[] { value });
		} catch (Exception e) {
			throw new HessianException(type.getName() + ": value=" + value + "\n" + e, e);
		}
	}
}
