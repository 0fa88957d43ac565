/*
 * Reads Properties from an in-memory byte array or from a classpath resource, and writes
 * Properties back to the file behind a resource, creating the path under the classpath root when
 * the resource is not found. Close and write failures are logged through ErrorLogger rather than
 * thrown.
 */
package app.crawler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

/**
 * properties文件
 * 
 */
public class PropertiesUtil {

	public static Properties loadProperties(byte[] data) throws IOException {
		Properties prop = new Properties();
		// A ByteArrayInputStream is never null, so the check below always passes, while a null
		// data array throws NullPointerException in this constructor.
		InputStream input = new ByteArrayInputStream(data);
		try {
			if (null != input) {
				prop.load(input);
			}
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				// A close failure is logged, not thrown, so it never replaces the load result or
				// an exception from load.
				ErrorLogger.log(e);
			}
		}

		return prop;
	}

	public static Properties loadPropertiesResource(String name) throws IOException {
		Properties prop = new Properties();
		// This returns null for a missing resource, and the method then returns an empty
		// Properties instead of failing.
		InputStream input = PropertiesUtil.class.getResourceAsStream(name);
		try {
			if (null != input) {
				prop.load(input);
			}
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				ErrorLogger.log(e);
			}
		}

		return prop;
	}

	public static File storePropertiesFile(String resourceName, Properties prop, String comment) {
		File file = null;
		try {
			URL resourceUrl = PropertiesUtil.class.getResource(resourceName);
			URI fileUri = null;
			// For a missing resource the path is the classpath root URI plus the name without its
			// first character. For example, "/conf.properties" under root file:/app/classes/ gives
			// file:/app/classes/conf.properties.
			if (resourceUrl == null) {
				URL classPathUrl = PropertiesUtil.class.getResource("/");
				String fileName = resourceName.substring(1); // 去掉根目录/
				String filePath = classPathUrl.toURI().toString() + fileName;
				fileUri = new URI(filePath);
			} else {
				fileUri = resourceUrl.toURI();
			}

			// new File(URI) accepts only hierarchical file: URIs, so a resource inside a jar
			// throws IllegalArgumentException here, which is not caught.
			file = new File(fileUri);
			try (FileOutputStream output = new FileOutputStream(file)) {
				prop.store(output, null);
			}
		} catch (FileNotFoundException e) {
			ErrorLogger.log(e);
		} catch (IOException e) {
			ErrorLogger.log(e);
		} catch (URISyntaxException e) {
			ErrorLogger.log(e);
		}
		// Null is returned only if the URI could not be built. After a failed write the File is
		// still returned.
		return file;
	}

	public static File storeProperties(String resourceName, Properties prop) {
		return storePropertiesFile(resourceName, prop, null);
	}

}
