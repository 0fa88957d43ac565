/*
 * Class loader for plugin jars. loadPlugin downloads a jar through the application's proxy when
 * storage reports it missing, and saves it under /plugin/. It then adds the application's own file
 * URL for that jar to the search path. addURL keys on the last path segment, so two URLs ending in
 * the same file name are searched only through the first one added.
 */
package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class PluginClassLoader extends URLClassLoader {
	/**
	 * Last path segments of every URL passed to addURL so far, used to drop repeats.
	 */
	private Set<String> loadedNames = new HashSet<String>();
	
	public PluginClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}
	
	@Override
	public void addURL(URL o) {
		// The name is everything after the last '/', e.g. "a.jar" for ".../lib/a.jar"; a path with
		// no '/' keeps its whole text.
		String name = o.getFile().substring(o.getFile().lastIndexOf('/') + 1);
		// 同名文件只加入一次
		if(loadedNames.contains(name)) {
			return; 
		}
		loadedNames.add(name);
		
		super.addURL(o);
	}
	
	public void addURLs(List<URL> urls) {
		for(URL url: urls) {
			this.addURL(url);
		}
	}
	
	public void loadPlugin(AppContext context, String url) {
		try {
			URL fileURL = new URL(url);
			FileService fileService = context.getStorage();
			String name = fileURL.getFile().substring(fileURL.getFile().lastIndexOf('/') + 1);
			String destURI = "/plugin/" + name; // 保存路径
			
			// 插件不存在时下载并保存
			if(fileService.exists(name)) {
				;
			}else {
				byte[] bytes = downloadBytes(context.getProxy(), fileURL);
				fileService.saveFile(IdGenerator.nextId(), IdGenerator.nextId(), destURI, bytes);
			}
			
			// The jar is loaded back through the app's own URL rather than the download URL, e.g.
			// appUrl + "/file/plugin/a.jar".
			String jarURL = context.getAppUrl() + "/" + "file/" + "plugin/" + name;
			addURL(new URL(jarURL));
		} catch (IOException e) {
			// A malformed URL or failed download is logged, and the plugin is then not added.
			ErrorLogger.log(e);
		}
	}

	private static final byte[] downloadBytes(Proxy proxy, URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection(proxy);
		InputStream inputStream = connection.getInputStream();
		String contentEncoding = connection.getContentEncoding();
		try {
			// A response whose Content-Encoding mentions gzip is unpacked while it is read. If
			// wrapping fails, the error is logged and the raw stream is read instead.
			if(contentEncoding != null && contentEncoding.indexOf("gzip") != -1) {
				inputStream = new GZIPInputStream(inputStream);
			}
		} catch (Exception e) {
			ErrorLogger.logMessage(e.getMessage());
		}
		return readAll(inputStream);
	}

	private static final byte[] readAll(InputStream stream) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int bufferSize = 2048;
		byte[] buffer = new byte[bufferSize];
		int read;
		// Copies in 2048-byte chunks until read returns -1 at end of stream.
		while((read = stream.read(buffer, 0, bufferSize)) != -1) {
			output.write(buffer, 0, read);
		}
		output.flush();
		return output.toByteArray();
	}

}
