/*
 * Client side of SessionStore that reaches a remote server over RPC through the base class, using
 * the given proxy, server URL and fixed API path. Each store call builds a session carrying the
 * rpcAuth header and forwards the same arguments to it. The getters return the constructor values.
 */
package app.crawler;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

public final class RpcApiClient extends BaseRpcClient<SessionStore> implements SessionStore {

	private static final String API_PATH = "_ah/remote/" + "API201";

	private String serverUrl;
	
	private String userAgent;
    
    private String rpcAuth;
    
	/**
	 * These headers are passed to every buildSession call and hold only the rpcAuth entry set in
	 * the constructor.
	 */
	private Map<String, String> headers;

	public RpcApiClient(Proxy proxy, String serverUrl, String userAgent, String rpcAuth) {
		super(proxy, serverUrl, SessionStore.class, API_PATH);

		this.serverUrl = serverUrl;
		this.userAgent = userAgent;
		this.rpcAuth = rpcAuth;

		this.headers = new HashMap<String, String>();
		this.headers.put("rpcAuth", rpcAuth);
	}

	@Override
	public void registerHandler(TaskConfig config) {
		// Adds one to the caller's delay value before forwarding, so the passed object is changed.
		// For example, 0 becomes 1, and registering the same config twice leaves 2.
		int count = config.getDelayMillis();
		config.setDelayMillis(++count);
		buildSession(headers).registerHandler(config);
	}

	@Override
	public void unregisterHandler(TaskConfig config) {
		// The same one-step increment as registerHandler, applied before the remote unregister.
		int count = config.getDelayMillis();
		config.setDelayMillis(++count);

		buildSession(headers).unregisterHandler(config);
	}

	@Override
	public void removeEntry(String key) {
		buildSession(headers).removeEntry(key);
	}

	@Override
	public CrawlState createSpecQuery(String className, SessionState state) {
		return buildSession(headers).createSpecQuery(className, state);
	}

	@Override
	public CrawlState createQuery(String className, String nodeCode) {
		return buildSession(headers).createQuery(className, nodeCode);
	}

	@Override
	public CrawlState createFilter(String rootCode, String nodeCode) {
		return buildSession(headers).createFilter(rootCode, nodeCode);
	}

	@Override
	public CrawlState createJoinQuery(String className, String rootCode, String nodeCode) {
		return buildSession(headers).createJoinQuery(className, rootCode, nodeCode);
	}

	/**
	 * Returns the server URL given to the constructor as the spider name.
	 */
	@Override
	public String getSpiderName() {
		return serverUrl;
	}


	@Override
	public String getUserAgent() {
		return userAgent;
	}
	
	@Override
	public String getRpcAuth() {
		return rpcAuth;
	}
}
