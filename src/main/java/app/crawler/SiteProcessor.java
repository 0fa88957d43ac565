package app.crawler;

import com.soso.crawler.bean.SearchItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Base class of the processors loaded from a jar file.
 * 
 */
public abstract class SiteProcessor {

	/**
	 * Returns the output string built from the given item.
	 * 
	 * @param item the source item
	 * @param dataMap the parameter map
	 * @return the output string
	 */
	public abstract String buildOutput(SearchItem item, 
			Map<String, String> dataMap);
	
	protected String loadSystemProperties(JarClassLoader jarClassLoader) 
			throws IOException {
		// Try to load the file named /system.properties.
		// If the file exists, then return its content as a string.
		InputStream s = jarClassLoader.getResourceAsStream("/system.properties");
		// Null when the jar has no /system.properties.
		if (null != s) {
			// Read the whole stream into bytes.
			byte[] data = readAllBytes(s);
			// Decoded with the platform default charset.
			return new String(data);
		}
		return null;
	}
	
	/**
	 * Try to retrieve the processor class name inside the jar file with
	 * the export interface name.
	 * 
	 * @param jarClassLoader the loader listing the classes of the jar file
	 * @param interfaceClass the export interface
	 * @return the class name or null if none implements the interface
	 */
	protected String findImplementingClass(
			JarClassLoader jarClassLoader, Class<?> interfaceClass) {
		for (String n : jarClassLoader.listClassNames()) {
			// Every listed class name is tried; ones that do not load are skipped.
			Class<?> c;
			try {
				c = jarClassLoader.findClass(n);
			} catch (ClassNotFoundException | LinkageError e) {
				c = null;
			}
			if (null != c && !c.isInterface()) { 
				// try to list all interfaces of the class
				Class<?>[] classes = c.getInterfaces();
				// If the class implements the export interface, then
				// we find the class name and return it back.
				if (null != classes) {
					for (Class<?> _class : classes) {
						// Names are compared rather than Class objects, so an interface loaded by
						// another loader still matches. Only directly declared interfaces are
						// checked, and the first match wins.
						if (_class.getName().equals(interfaceClass.getName())) {
							return n;
						}
					}
				}
			}
		} // end  for
		return null;
	}
	
	private final byte[] readAllBytes(InputStream s) throws IOException {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Reads on to the end of the stream; available() may report 0 before it.
		int n;
		while ((n = s.read(buffer)) != -1) {
			if (n > 0) {
				bao.write(buffer, 0, n);
			}
		}
		return bao.toByteArray();
	}

}
