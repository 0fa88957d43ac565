package app.crawler;

import javax.servlet.http.HttpServletRequest;

import org.jabsorb.JSONRPCBridge;
import org.jabsorb.JSONRPCServlet;

/**
 * Serves /JSON-RPC/MEMBER/* and /JSON-RPC/GUEST/* with the bridge that the context's
 * {@link JsonRpcBridgeRegistry} holds for the mapped path.
 */
public class JsonRpcServlet extends JSONRPCServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected JSONRPCBridge findBridge(HttpServletRequest request) {
		return AppContextHolder.getInstance().getDelegate().getJsonRpcBridgeRegistry()
				.getBridge(request.getServletPath() + "/*");
	}
}
