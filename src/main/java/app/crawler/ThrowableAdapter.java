package app.crawler;

import java.io.IOException;

/**
 * This Adapter fills in the stack trace before the fields are written.
 */
public class ThrowableAdapter extends ObjectAdapter {
	public ThrowableAdapter(Class clazz, ClassLoader classLoader) {
		super(clazz);
	}

	@Override
	public void write(Object object, ValueWriter writer) throws IOException {
		((Throwable) object).getStackTrace();

		super.write(object, writer);
	}
}
