/*
 * A commons-pool2 factory that builds UrlFetchPlugin instances by class name through the shared
 * plugin class loader. If the class is not yet loaded, create first loads every configured class
 * path under the protocol prefix taken from pluginUrl and then tries again. destroyObject hands
 * each pooled plugin back to its destory method.
 */
package app.crawler;

import com.soso.plugin.UrlFetchPlugin;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;

public class UrlFetchPluginFactory extends
		BasePooledObjectFactory<UrlFetchPlugin> {

	private AppContext services;
	private String[] classPaths;
	private String pluginUrl;
	private String className;

	public UrlFetchPluginFactory(AppContext services, String pluginUrl,
			String[] classPaths, String className) {
		this.services = services;
		this.pluginUrl = pluginUrl;
		this.className = className;
		this.classPaths = classPaths;
	}

	@Override
	public UrlFetchPlugin create() {
		UrlFetchPlugin urlFetchPlugin = null;
		Class<?> classObj = null;

		PluginClassLoader classLoader = services.getPluginLoader()
				.getPluginClassLoader();
		try {
			classObj = classLoader.loadClass(className);
		} catch (ClassNotFoundException e) {
		}

		if (classObj == null) {
			String pluginProtocol = pluginUrl
					.substring(0, pluginUrl.indexOf("plugin/") - 1);
			for (String classPath : classPaths) {
				String path = pluginProtocol + classPath;
				classLoader.loadPlugin(services, path);
			}
			try {
				classObj = classLoader.loadClass(className);
			} catch (ClassNotFoundException e) {
			}

			if (classObj == null) {
				// If the class still cannot be found, create returns null.
				return null;
			}
		}

		try {
			// A failure to instantiate is logged and null is returned.
			urlFetchPlugin = (UrlFetchPlugin) classObj.newInstance();
		} catch (InstantiationException e) {
			ErrorLogger.logError(e);
		} catch (IllegalAccessException e) {
			ErrorLogger.logError(e);
		}
		return urlFetchPlugin;
	}

	@Override
	public PooledObject<UrlFetchPlugin> wrap(UrlFetchPlugin obj) {
		return new DefaultPooledObject<UrlFetchPlugin>(obj);
	}

	@Override
	public void activateObject(PooledObject<UrlFetchPlugin> p) {
	}

	@Override
	public void passivateObject(PooledObject<UrlFetchPlugin> p) {
	}

	@Override
	public void destroyObject(PooledObject<UrlFetchPlugin> wrapper) {
		wrapper.getObject().destory();
	}

}
