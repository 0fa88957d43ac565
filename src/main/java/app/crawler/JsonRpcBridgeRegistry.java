package app.crawler;

import org.jabsorb.JSONRPCBridge;

/**
 * Provides and registers {@link JSONRPCBridge} instances.
 */
public interface JsonRpcBridgeRegistry {
    
    /**
     * Retrieves the json-rpc bridge instance related to the provided
     * uri.
     */
    JSONRPCBridge getBridge(String uri);
    
    /**
     * Registers the member services on the given json-rpc bridge.
     */
    JSONRPCBridge registerJsonRPCMemberService(JSONRPCBridge bridge);

    /**
     * Registers the guest services on the given json-rpc bridge.
     */
    JSONRPCBridge registerJsonRPCGuestService(JSONRPCBridge bridge);
}
