package app.crawler;

import org.jabsorb.JSONRPCBridge;

/**
 * Registers the guest (not signed-in) JSON-RPC services, the counterpart of
 * {@link JsonRpcServiceRegistrar}. The sources name no service for guests, so the guest bridge
 * holds none of the member objects.
 */
public class GuestServiceRegistrar implements JsonRpcServiceProvider {

	/**
	 * Registers nothing, so the guest bridge exposes no service objects.
	 */
	@Override
	public void registerServices(JSONRPCBridge bridge) {
	}

	/**
	 * Nothing was registered, so there is nothing to remove.
	 */
	@Override
	public void unregisterServices(JSONRPCBridge bridge) {
	}
}
