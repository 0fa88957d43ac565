package app.crawler;

import org.jabsorb.JSONRPCBridge;

/**
 * The bridge instance that JsonRpcBridgeProvider creates for each path.
 */
public class DefaultJsonRpcBridge extends JSONRPCBridge {

	private static final long serialVersionUID = 1L;
}
