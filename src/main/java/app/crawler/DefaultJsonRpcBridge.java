package app.crawler;

import org.jabsorb.JSONRPCBridge;

/**
 * The bridge instance that JsonRpcBridgeProvider creates for each path. A service the registry
 * has no object for (its class is not part of this program) is left out instead of failing the
 * whole registration.
 */
public class DefaultJsonRpcBridge extends JSONRPCBridge {

	private static final long serialVersionUID = 1L;

	@Override
	public void registerObject(Object key, Object o) {
		// A null object is logged and skipped, so registration of the remaining services goes on.
		if (o == null) {
			LogUtil.info("JSONRPC service not available: " + key);
			return;
		}
		super.registerObject(key, o);
	}
}
