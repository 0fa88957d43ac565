/*
 * Resolves a class by name through the current thread's context class loader. It then hands the
 * class and the item type to the injected ObjectFactory, which builds the instance.
 */
package app.crawler;

import java.io.IOException;

public class ClassInstanceLoader implements InstanceLoader {

	private ObjectFactory factory;
	public ClassInstanceLoader(ObjectFactory factory) {
		this.factory = factory;
	}
	
	@Override
	public Object loadInstance(String className, String itemType) throws IOException {
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName(className, false, classLoader);
			return factory.create(clazz, itemType);
		} catch (Exception x) {
			// Any failure, including an unknown class name, becomes an IOException whose message
			// is only the cause's string.
			throw new IOException(x + "");
		}
	}

}
