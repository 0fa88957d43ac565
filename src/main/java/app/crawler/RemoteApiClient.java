package app.crawler;

import java.net.Proxy;

/**
 * Client of the remote API at one host, reached through the given proxy (RemoteApiCaller builds it); it holds what it was built from.
 */
public class RemoteApiClient {

	private final Proxy proxy;
	private final String host;

	/**
	 * Neither value is checked; a null proxy or host is kept as given.
	 */
	public RemoteApiClient(Proxy proxy, String host) {
		this.proxy = proxy;
		this.host = host;
	}
}
