/*
 * Builds one class loader for crawler plug-ins, grows it as plug-ins are found, and records
 * plug-ins through the plugin DAO. initialize must run first: it keeps the servlet context,
 * creates the loader, notes the jar names in /WEB-INF/lib/ and adds the jars of every stored
 * plug-in. registerPlugin finds the class that implements the interface chosen by the plug-in
 * type, either in uploaded bytes saved to the file service or in a web-app jar, then stores the
 * record. scanPlugins and installPlugins find and register jars under /plugin/. loadedJarNames
 * stops library jars whose names were already seen from being added again.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_PluginTable;
import com.soso.plugin.DataDeployPlugin;
import com.soso.plugin.DataFilterPlugin;
import com.soso.plugin.FileSavePlugin;
import com.soso.plugin.UrlFetchPlugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import javax.servlet.ServletContext;

import lombok.SneakyThrows;

public class PluginLoader {

	/**
	 * Names are taken from the last '/' on, so they keep the slash. For example,
	 * /WEB-INF/lib/a.jar is stored as /a.jar, and a plug-in's lib/a.jar is then skipped because it
	 * has the same name.
	 */
	private Set<String> loadedJarNames = new HashSet<String>();

	/**
	 * This is null until collectWebLibJars creates it, so every method that adds jars needs
	 * initialize to have run.
	 */
	private PluginClassLoader pluginClassLoader;

	private AppContext appContext;

	/** Kept by initialize for the local plug-in scan and install. */
	private ServletContext servletContext;

	/** The web-app folder scanned for local plug-ins, one sub-folder per plug-in. */
	private static final String LOCAL_PLUGIN_PATH = "/plugin/";

	public PluginLoader(AppContext appContext) {
		this.appContext = appContext;
	}

	public PluginClassLoader getPluginClassLoader() {
		return pluginClassLoader;
	}

	public void initialize(ServletContext servletContext) {
		this.servletContext = servletContext;
		// The order matters: loadPluginJars adds to the loader this call creates, and it skips lib
		// jars whose names this call recorded.
		this.collectWebLibJars(servletContext);
		loadPluginJars(servletContext);
	}

	/**
	 * 收集默认的/WEB-INF/lib/中的jar包
	 */
	public void collectWebLibJars(ServletContext servletContext) {
		@SuppressWarnings("unchecked")
		Set<String> namePaths = servletContext.getResourcePaths("/WEB-INF/lib/");
		for (String namePath : namePaths) {
			int pos = namePath.lastIndexOf("/");
			String name = namePath;
			if (pos != -1) {
				name = namePath.substring(pos);
			}
			if (!this.loadedJarNames.contains(name)) {
				this.loadedJarNames.add(name);
			}
		}
		// The web-app jars are only recorded by name, not added; the loader starts empty over this
		// class's own loader. A second call replaces the loader and drops any jars added to the
		// old one.
		URL[] jarFiles = new URL[] {};
		this.pluginClassLoader = new PluginClassLoader(jarFiles, this.getClass()
				.getClassLoader());
	}

	/**
	 * 动态加载保存的插件
	 */
	public void loadPluginJars(ServletContext servletContext) {
		// Plug-ins come from the stored plug-in table; when none are stored, the loader is left as
		// it is.
		List<Crawler_PluginTable> plugins = this.appContext.getPluginDao().getPluginTables();
		if (plugins == null || plugins.isEmpty() ){
			return ;
		}
		
		Set<String> urlSet = new HashSet<String>();
		for (Crawler_PluginTable plugin : plugins) {
			// The plug-in's own jar is always taken, by its stored filename from the web-app root,
			// without checking loadedJarNames.
			String pluginPath = "/" + plugin.getFilename();
			if (!urlSet.contains(pluginPath)) {
				urlSet.add(pluginPath);
			}

			// Library jars sit in a lib/ folder under the plug-in's stored path; entries that are
			// not jars, and names already seen, are skipped.
			String libPath = plugin.getPath() + "lib/";
			@SuppressWarnings("unchecked")
			Set<String> namePaths = servletContext.getResourcePaths(libPath);
			if (namePaths == null || namePaths.isEmpty()) {
				continue;
			}

			for (String namePath : namePaths) {
				String lowcasePath = namePath.toLowerCase();
				if (!lowcasePath.endsWith(".jar")) {
					continue;
				}
				String jarName = namePath;
				int pos = namePath.lastIndexOf("/");
				if (pos != -1) {
					jarName = namePath.substring(pos);
				}
				if (!this.loadedJarNames.contains(jarName)) {
					this.loadedJarNames.add(jarName);
					urlSet.add(namePath);
				}
			}
		}
		List<URL> jarFiles = new ArrayList<URL>();
		// A malformed URL ends the loop, but the URLs gathered before it are still added below.
		try {
			for (String urlPath : urlSet) {
				URL url = servletContext.getResource(urlPath);
				// A jar kept in the file service is read from this server's /file/* address.
				if (url == null && urlPath.startsWith("/file/")) {
					url = new URL(this.appContext.getAppUrl() + urlPath);
				}
				if (url == null) {
					LogUtil.warn("Not found plugin:" + urlPath);
					continue;
				}
				jarFiles.add(url);
			}
		} catch (MalformedURLException e) {
			ErrorLogger.logException(e);
		}
		this.pluginClassLoader.addURLs(jarFiles);
	}

	/**
	 * 从/lib/文件夹中取得插件jar包化的路径
	 * 
	 * @param path
	 *            上传了插件文件所在的上级目录
	 * @param pluginJarName
	 *            上传了的jar包名
	 * @return 全路径中列表
	 */
	public List<String> collectPluginJarPaths(ServletContext servletContext,String path,String pluginJarName) {
		// Returns the plug-in jar and every jar in its lib/ folder as web-app paths, but puts only
		// the plug-in jar and the lib jars not seen before on the class path. For example, path
		// /plugin/a/ with lib/x.jar already loaded returns both paths but adds only the plug-in
		// jar.
		Set<String> urlSet = new HashSet<String>();
		String systemPluginPath = "/" + pluginJarName;
		urlSet.add(systemPluginPath);
		
		List<String> pluginJarPaths = new ArrayList<String>();
		pluginJarPaths.add(systemPluginPath);
		
		String libPath = path + "lib/";
		@SuppressWarnings("unchecked")
		Set<String> namePaths = servletContext.getResourcePaths(libPath);
		if (namePaths != null && !namePaths.isEmpty()) {
			for (String namePath : namePaths) {
				String lowcasePath = namePath.toLowerCase();
				if (!lowcasePath.endsWith(".jar")) {
					continue;
				}
				String jarName = namePath;
				int pos = namePath.lastIndexOf("/");
				if (pos != -1) {
					jarName = namePath.substring(pos);
				}
				// This is listed even when the jar is already loaded, so the stored record names
				// all of the plug-in's jars.
				pluginJarPaths.add(namePath);
				if (!this.loadedJarNames.contains(jarName)) {
					this.loadedJarNames.add(jarName);
					urlSet.add(namePath);
				}
			}
		}

		List<URL> jarFiles = new ArrayList<URL>();
		try {
			for (String urlPath : urlSet) {
				URL url = servletContext.getResource(urlPath);
				jarFiles.add(url);
			}
		} catch (MalformedURLException e) {
			ErrorLogger.logException(e);
		}
		this.pluginClassLoader.addURLs(jarFiles);

		return pluginJarPaths;
	}


	/**
	 * 注册插件
	 */
	@SneakyThrows
	public Crawler_PluginTable  registerPlugin(ServletContext servletContext, String path, String filename,byte[] systemPluginJarData, boolean isPluginJarFromWebLib, String pluginName,
			String pluginType, String[] methods, String description,Integer priority) {
		// Lombok's @SneakyThrows lets checked exceptions, such as a malformed jar URL, leave this
		// method without being declared.
		PluginDao pluginDao = this.appContext.getPluginDao();

		// Names must be unique: an existing name throws before any jar is read or saved.
		if (pluginDao.existsPlugin(null, pluginName)) {
			throw new DeployException(Messages.format("isExist.name"));
		}

		String pluginClassName = null;

		// 按插件类型选择插件接口
		Class<?> pluginInterface = null;
		// The type code picks the interface the plug-in must implement: 1 URL fetch, 2 data
		// filter, 3 file save, 4 data deploy. installPlugins derives the same codes from the order
		// of its interfaces.
		if ("1".equals(pluginType)) {
			pluginInterface = UrlFetchPlugin.class;
		} else if ("2".equals(pluginType)) {
			pluginInterface = DataFilterPlugin.class;
		} else if ("3".equals(pluginType)) {
			pluginInterface = FileSavePlugin.class;
		} else if ("4".equals(pluginType)) {
			pluginInterface = DataDeployPlugin.class;
		}

		// 插件所有的url
		String[] jarPaths = null;

		String systemProperties = null;
		// For an uploaded jar, the implementing class and system.properties are read from the
		// bytes before anything is saved, so a jar without an implementation is never stored.
		if (!isPluginJarFromWebLib) {
			JarClassLoader jarLoader = new JarClassLoader(systemPluginJarData,pluginInterface.getClassLoader());
			pluginClassName = findImplementationClass(jarLoader,pluginInterface);
			systemProperties = loadSystemProperties(jarLoader);

			if (pluginClassName == null || "".equals(pluginClassName)) {
				throw new StorageException("Not found the implementation of the class '"+ pluginInterface.getName() + "'");
			}
			String basePath = "plugin/" + filename;

			FileService fileService = this.appContext.getStorage();
			// The jar is saved under a unique name derived from plugin/<filename>, and the stored
			// filename becomes file/<that name>. loadPluginJars later resolves that name through
			// the app URL.
			String storeFilename = fileService.makeUniqueName(basePath);
			fileService.saveFile(IdGenerator.nextId(),IdGenerator.nextId(), storeFilename,
					systemPluginJarData);
			filename = "file/" + storeFilename;
			jarPaths = new String[] { "/" + filename };
			// The jar goes on the class path now through the app's /file/ address, the same URL
			// that loadPluginJars builds when the app starts again.
			this.pluginClassLoader.addURL(new URL(this.appContext.getAppUrl() + jarPaths[0]));
		} else {
			// For a jar already in the web app, it and its lib jars must be on pluginClassLoader
			// before the entry scan, because the scan loads each class through that loader.
			List<String> pluginJarPaths = collectPluginJarPaths(servletContext,path,filename);
			pluginClassName = findImplementingClassInJar(this.pluginClassLoader, pluginInterface,servletContext,filename);
			systemProperties = readJarSystemProperties(servletContext,filename);

			if (pluginClassName == null || "".equals(pluginClassName)) {
				throw new StorageException("Not found the implementation of the class '" + pluginInterface.getName() + "'");
			}
			jarPaths = pluginJarPaths.toArray(new String[0]);

		}
		// The record is saved only after the class was found; jarPaths holds web-app paths, with a
		// leading slash, for every jar the plug-in needs.
		return pluginDao.addPlugin(path,filename,pluginClassName,pluginName,pluginType,
				systemProperties, methods, jarPaths, description,priority);
	}

	/**
	 * The installed plug-ins as JSON.
	 */
	public String getPluginState() {
		return JsonUtil.toJson(this.appContext.getPluginDao().getPluginTables());
	}

	/**
	 * Removes the installed plug-in's record; its jars stay on the class path until restart.
	 */
	public Boolean removePlugin(Long pluginId) {
		this.appContext.getDataRepository().deleteObject(Crawler_PluginTable.class, pluginId);
		return true;
	}

	/**
	 * Registers the local plug-in jars found by scanPlugins (paths relative to the web-app root).
	 * The plug-in type is the first plug-in interface the jar implements; the name is the jar's.
	 */
	public Boolean installPlugins(String[] pluginsPath) {
		if (pluginsPath == null) {
			return false;
		}
		Class<?>[] pluginInterfaces = { UrlFetchPlugin.class, DataFilterPlugin.class, FileSavePlugin.class,
				DataDeployPlugin.class };
		for (String pluginPath : pluginsPath) {
			// For example, plugin/foo/foo.jar gives path /plugin/foo/ and name foo. The full path
			// is passed on as the filename, which is the form scanPlugins compares against.
			int pos = pluginPath.lastIndexOf("/");
			String path = "/" + pluginPath.substring(0, pos + 1);
			String name = pluginPath.substring(pos + 1).replaceFirst("(?i)\\.jar$", "");
			String pluginType = null;
			// The jar goes on the class path first, so its classes can be checked.
			collectPluginJarPaths(this.servletContext, path, pluginPath);
			// The search stops at the first matching interface, and the type code is its position
			// plus one.
			for (int i = 0; i < pluginInterfaces.length && pluginType == null; i++) {
				if (findImplementingClassInJar(this.pluginClassLoader, pluginInterfaces[i], this.servletContext,
						pluginPath) != null) {
					pluginType = String.valueOf(i + 1);
				}
			}
			if (pluginType == null) {
				LogUtil.warn("Not found plugin:" + pluginPath);
				// Returning here leaves the plug-ins earlier in the array registered.
				return false;
			}
			// A name that is already registered makes registerPlugin throw, which ends the loop.
			registerPlugin(this.servletContext, path, pluginPath, null, true, name, pluginType, null, null, 100);
		}
		return true;
	}

	/**
	 * The jars in the local plug-in folders that are not installed yet, as a JSON array of paths
	 * relative to the web-app root.
	 */
	public String scanPlugins() {
		// Stored filenames are the set compared against, so a jar counts as installed only if it
		// was registered under its web-app path, as installPlugins does.
		Set<String> installed = new HashSet<String>();
		List<Crawler_PluginTable> plugins = this.appContext.getPluginDao().getPluginTables();
		if (plugins != null) {
			for (Crawler_PluginTable plugin : plugins) {
				installed.add(plugin.getFilename());
			}
		}
		List<String> found = new ArrayList<String>();
		@SuppressWarnings("unchecked")
		Set<String> folders = this.servletContext.getResourcePaths(LOCAL_PLUGIN_PATH);
		if (folders != null) {
			for (String folder : folders) {
				@SuppressWarnings("unchecked")
				Set<String> namePaths = folder.endsWith("/") ? this.servletContext.getResourcePaths(folder) : null;
				if (namePaths == null) {
					continue;
				}
				for (String namePath : namePaths) {
					// Drops the leading slash, so /plugin/foo/foo.jar becomes plugin/foo/foo.jar,
					// the form that installPlugins stores.
					String jarPath = namePath.substring(1);
					if (namePath.toLowerCase().endsWith(".jar") && !installed.contains(jarPath)) {
						found.add(jarPath);
					}
				}
			}
		}
		return JsonUtil.toJson(found);
	}

	private static final String loadSystemProperties(ClassLoader loader) {
		InputStream input = loader.getResourceAsStream("/system.properties");
		try {
			if (null == input)
				return null;
			byte[] buf = readAllBytes(input);
			String s = new String(buf);
			String regex = "\\\\u([a-zA-Z0-9]{4})";
			return RegexUtil.replaceAllWithCallbackDefault(regex, s,new RegexUtil.Replacer() {
				@Override
				public String apply(String s, String grouped) {
					char code = (char) Integer.parseInt(grouped, 16);
					return new Character(code).toString();
				}
			}, 1);
		} catch (java.io.IOException e) {
			ErrorLogger.logError(e);
			return null;
		}
	}

	/**
	 * Walks the web-app jar's entries in order, looking for one named exactly system.properties at
	 * the jar root. It reads that entry as UTF-8 and decodes the escapes as loadSystemProperties
	 * does. Returns null when there is no such entry; stream errors become RuntimeException.
	 */
	private String readJarSystemProperties(ServletContext servletContext,
			String jarFilePath) {
		InputStream in = servletContext.getResourceAsStream("/"+jarFilePath);
		JarInputStream jarIn = null;
		try {
			jarIn = new JarInputStream(in);
		} catch (Exception e) {
			try {
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			throw new RuntimeException(e);
		}
		try {
			byte[] buf = new byte[1024];
			do{
				if ( jarIn.available() !=1 ){
					break;
				}
				// getNextJarEntry returns null once no entries remain: the jar has no system.properties.
				JarEntry entry = jarIn.getNextJarEntry();
				if (entry == null) {
					break;
				}
				String entryName = entry.getName();
				if (entryName.equals("system.properties")) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					int count = -1;
					
					// Each read returns only the current entry's data and stops at that entry's
					// end.
					while ((count = jarIn.read(buf)) > 0) {
						out.write(buf, 0, count);
					}
					String str = out.toString("UTF-8");
					String regex = "\\\\u([a-zA-Z0-9]{4})";
					return RegexUtil.replaceAllWithCallbackDefault(regex, str,new RegexUtil.Replacer() {
						@Override
						public String apply(String s, String grouped) {
							char code = (char) Integer.parseInt(grouped, 16);
							return new Character(code).toString();
						}
					}, 1);
				} 
			}while( true );
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// The finally block closes the jar stream even after the early return with the decoded
			// text.
			if (jarIn != null) {
				try {
					jarIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first listed class that is not an interface and that directly declares the
	 * plug-in interface, compared by name. An interface reached only through a superclass or
	 * another interface is not seen. Any failure while loading is logged and ends the search with
	 * null.
	 */
	private static final String findImplementationClass(JarClassLoader jarLoader,
			Class<?> pluginInterface) {
		List<String> content = jarLoader.listClassNames();
		String interfaceName = pluginInterface.getName();
		try {
			for (String item : content) {
				Class<?> clazz = jarLoader.loadClass(item);
				if (clazz == null || clazz.isInterface()) {
					continue;
				}
				Class<?>[] interfaces = clazz.getInterfaces();

				if (null == interfaces)
					continue;

				for (Class<?> interfaze : interfaces) {
					if (interfaze.getName().equals(interfaceName))
						return item;
				}
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return null;
	}

	/**
	 * Walks the jar's entries from the web app and loads each class through the given loader,
	 * which must already hold the jar. Classes that fail to load are skipped; other errors become
	 * RuntimeException.
	 */
	private String findImplementingClassInJar(ClassLoader classLoader,Class<?> pluginInterface, ServletContext servletContext,		String jarFilePath) {
		// 得到该jar文件下面的类实体
		InputStream in = servletContext.getResourceAsStream("/" + jarFilePath);
		JarInputStream jarIn = null;
		try {
			jarIn = new JarInputStream(in);
		} catch (Exception e) {
			try {
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			throw new RuntimeException(e);
		}
		String name = null;
		try {
			do {
				if ( jarIn.available() !=1 ){
					break;
				}
				JarEntry entry = jarIn.getNextJarEntry();
				if (entry == null) {
					break;
				}
				name = entry.getName();
				// Only top-level classes are checked: names containing '$', which are nested and
				// anonymous classes, are skipped.
				if (!(name.endsWith(".class") && name.indexOf('$') == -1)) {
					continue;
				}

				// Turns the entry path into a class name, so com/x/MyPlugin.class becomes
				// com.x.MyPlugin.
				name = name.replace('/', '.');
				name = name.replace('\\', '.');
				name = name.substring(0, name.length() - ".class".length());
				
				Class<?> clazz = null;
				try {
					clazz = classLoader.loadClass(name);
				} catch (ClassNotFoundException cnfe) {
					// 忽略无法加载的类
				}
				if (clazz == null || clazz.isInterface()) {
					continue;
				}

				Class<?>[] interfaces = clazz.getInterfaces();

				if ((null == interfaces) || (interfaces.length <= 0))
					continue;

				for (Class<?> interfaze : interfaces) {
					// The match is by name, so it holds even if the two Class objects came from
					// different loaders.
					if (interfaze.getName().equals(pluginInterface.getName()))
						return name;
				}
			} while (true);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (jarIn != null) {
				try {
					jarIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private static final byte[] readAllBytes(InputStream input)	throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int readed;
		// Reads on to the end of the stream; available() may report 0 before it.
		while ((readed = input.read(buf)) != -1) {
			if (readed > 0)
				output.write(buf, 0, readed);
		}

		return output.toByteArray();
	}

}
