/*
 * Hands out two lazily built JSON-RPC bridges, one for the member path and one for every other
 * path, each held in a static field shared by all instances. On first request getBridge calls the
 * matching register method with null, which creates a DefaultJsonRpcBridge, lets a registrar add
 * its services and returns it; later calls return the stored bridge.
 */
package app.crawler;

import org.jabsorb.JSONRPCBridge;

/**
 * JsonRPC Bridge提供类，实现{@link JsonRpcBridgeRegistry}中定义的接口
 * 
 * 提供JSONRPCBridge实例
 * 
 */
public class JsonRpcBridgeProvider implements JsonRpcBridgeRegistry {

	/**
	 * Volatile so a bridge stored by one thread is seen fully built by others; null until its path
	 * is first requested.
	 */
	private static volatile JSONRPCBridge memberJsonRpcBridge = null;
	private static volatile JSONRPCBridge guestJsonRpcBridge = null;

	/**
	 * Any path other than the member path, including an unknown one, gets the guest bridge; a null
	 * uri throws NullPointerException.
	 */
	@Override
	public JSONRPCBridge getBridge(String uri) {
		if (uri.equals("/JSON-RPC/MEMBER/*")) {
			String memberPath = "/JSON-RPC/MEMBER/*";
			if (memberJsonRpcBridge == null) {
				// Double-checked locking: the string literal is interned, so every call locks the
				// same object, and the inner check stops a waiting thread from building a second
				// bridge.
				synchronized (memberPath) {
					if (memberJsonRpcBridge == null) {
						memberJsonRpcBridge = registerJsonRPCMemberService(null);
					}
				}
			}
			return memberJsonRpcBridge;
		} else {
			String guestPath = "/JSON-RPC/GUEST/*";
			if (guestJsonRpcBridge == null) {
				synchronized (guestPath) {
					if (guestJsonRpcBridge == null) {
						guestJsonRpcBridge = registerJsonRPCGuestService(null);
					}
				}
			}
			return guestJsonRpcBridge;
		}
	}

	/**
	 * 注册需要被JsonRPC调用的会员服务类
	 * 
	 * @param bridge
	 *            要注册到的JSONRPCBridge, 为null时新建
	 */
	@Override
	public JSONRPCBridge registerJsonRPCMemberService(JSONRPCBridge bridge) {
		LogUtil.info("Register Member JSONRPC");
		if (bridge == null) {
			bridge = new DefaultJsonRpcBridge();
		}
		JsonRpcServiceRegistrar registrar = new JsonRpcServiceRegistrar();
		registrar.registerServices(bridge);
		return bridge;
	}

	/**
	 * 注册需要被JsonRPC调用的访客服务类
	 * 
	 * @param bridge
	 *            要注册到的JSONRPCBridge, 为null时新建
	 */
	@Override
	public JSONRPCBridge registerJsonRPCGuestService(JSONRPCBridge bridge) {
		LogUtil.info("Register JSONRPC");
		if (bridge == null) {
			bridge = new DefaultJsonRpcBridge();
		}
		final GuestServiceRegistrar registrar = new GuestServiceRegistrar();
		registrar.registerServices(bridge);
		return bridge;
	}
}
