package app.crawler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jabsorb.JSONRPCBridge;
import org.jabsorb.JSONRPCServlet;

/**
 * Serves /JSON-RPC/MEMBER/* and /JSON-RPC/GUEST/* with the bridge that the context's
 * {@link JsonRpcBridgeRegistry} holds for the mapped path.
 */
public class JsonRpcServlet extends JSONRPCServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * The services read the current request and response (language cookie, locale) through this
	 * thread's CronRunMonitor.
	 */
	@Override
	public void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The request and response are set before super.service, so any service called during it
		// can read them.
		CronRunMonitor monitor = CronRunMonitor.getInstance();
		monitor.setRequest(request);
		monitor.setResponse(response);
		try {
			super.service(request, response);
		} finally {
			// They are cleared in finally, so the thread's monitor holds no request once the call
			// ends, even when it throws.
			monitor.setRequest(null);
			monitor.setResponse(null);
		}
	}

	@Override
	protected JSONRPCBridge findBridge(HttpServletRequest request) {
		return AppContextHolder.getInstance().getDelegate().getJsonRpcBridgeRegistry()
				.getBridge(request.getServletPath() + "/*");
	}
}
