package app.crawler;

import java.io.Serializable;

/**
 * A crawl page's url-fetch plug-in settings: the server and root the plug-in fetches through.
 * HttpFetcher uses the built-in client when either is missing.
 */
public class ProxyConfig implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String server;

	private String root;

	/** For Crawler_PluginTable, the installed url-fetch plug-in, which gives its own server and root. */
	protected ProxyConfig() {
	}

	public ProxyConfig(String server, String root) {
		this.server = server;
		this.root = root;
	}

	public String getServer() {
		return server;
	}

	public String getRoot() {
		return root;
	}

	public ProxyConfig copy() {
		// The copy is always a plain ProxyConfig built from this object's fields, not from its
		// getters.
		return new ProxyConfig(server, root);
	}
}
