package app.crawler;

import org.jabsorb.JSONRPCBridge;

/**
 * Registers a set of JSON-RPC service objects on a bridge.
 */
public interface JsonRpcServiceProvider {

	/**
	 * Adds this provider's service objects to the bridge; unregisterServices takes them off that
	 * bridge again.
	 */
	void registerServices(JSONRPCBridge bridge);

	void unregisterServices(JSONRPCBridge bridge);
}
