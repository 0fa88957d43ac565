package app.crawler;

import com.caucho.hessian.client.HessianConnection;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.client.HessianURLConnectionFactory;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;

/**
 * Base of the Hessian remote clients of one service: serverUrl + "/" + path, reached through the
 * given proxy (none when null).
 */
public abstract class BaseRpcClient<T> {

	private final Proxy proxy;

	private final String url;

	private final Class<T> api;

	protected BaseRpcClient(Proxy proxy, String serverUrl, Class<T> api, String path) {
		this.proxy = proxy;
		this.api = api;
		// Puts exactly one slash between the parts: serverUrl "base" or "base/" with path "svc"
		// both give "base/svc". A path that starts with "/" adds a second slash.
		this.url = serverUrl.endsWith("/") ? serverUrl + path : serverUrl + "/" + path;
	}

	/**
	 * A remote session of the service: every call sends the given headers.
	 */
	protected T buildSession(Map<String, String> headers) {
		try {
			// Overloading is always enabled for sessions. A bad URL fails here, not in the
			// constructor.
			return create(api, url, true, proxy, headers);
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
	}

	/**
	 * A Hessian proxy of the service api at url; overloadEnabled lets overloaded methods be
	 * called by their mangled names.
	 */
	public static <T> T create(Class<T> api, String url, boolean overloadEnabled, Map<String, String> headers)
			throws MalformedURLException {
		// Without a proxy, connections are opened the default way.
		return create(api, url, overloadEnabled, null, headers);
	}

	/**
	 * Each call's connection is hessian's own, opened through the proxy (a URL whose handler opens
	 * its connections there) and carrying the headers.
	 */
	private static <T> T create(Class<T> api, String url, boolean overloadEnabled, final Proxy proxy,
			final Map<String, String> headers) throws MalformedURLException {
		HessianProxyFactory factory = new HessianProxyFactory();
		factory.setOverloadEnabled(overloadEnabled);
		HessianURLConnectionFactory connections = new HessianURLConnectionFactory() {
			@Override
			public HessianConnection open(URL target) throws IOException {
				// With a proxy, target is rebuilt with a handler that opens every connection
				// through that proxy, and hessian's factory then opens that URL as it normally
				// would.
				HessianConnection connection = super.open(proxy == null ? target
						: new URL(null, target.toString(), new URLStreamHandler() {
							@Override
							protected URLConnection openConnection(URL u) throws IOException {
								// A fresh URL without the custom handler, so openConnection(proxy)
								// goes to the default handler instead of calling back into this
								// one.
								return new URL(u.toString()).openConnection(proxy);
							}
						}));
				if (headers != null) {
					for (Map.Entry<String, String> header : headers.entrySet()) {
						// The headers are added to each new connection, so every call sends them.
						connection.addHeader(header.getKey(), header.getValue());
					}
				}
				return connection;
			}
		};
		// The two factories are linked both ways before create, so the proxy opens its calls
		// through these connections.
		connections.setHessianProxyFactory(factory);
		factory.setConnectionFactory(connections);
		return api.cast(factory.create(api, url, api.getClassLoader()));
	}
}
