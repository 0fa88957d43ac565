/*
 * Builds one RemoteApiClient from a proxy and host at construction and exposes it through
 * getClient.
 */
package app.crawler;

import java.net.Proxy;

/**
 * 远程API接口的调用类，调用方法都位于RemoteApiClient中
 * 
 */
public class RemoteApiCaller {
	private RemoteApiClient client;

	public RemoteApiCaller(Proxy pro, String host){
		client = new RemoteApiClient(pro, host);
	}

	public RemoteApiClient getClient() {
		return client;
	}
}
