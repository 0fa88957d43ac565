package app.crawler;

import java.net.Proxy;

/**
 * 远程API接口的调用类，调用方法都位于RemoteApiClient中
 * 
 */
public class RemoteApiCaller {
	private RemoteApiClient config;

	public RemoteApiCaller(Proxy pro, String host){
		config = new RemoteApiClient(pro, host);
	}

	public RemoteApiClient getConfig() {
		return config;
	}
}
