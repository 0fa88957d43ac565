package app.crawler;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class ExecutableServlet extends HttpServlet {
	/**
	 * Work done for one GET; what it returns is written as the response body. (Not the HTTP
	 * client app.crawler.RequestExecutor.)
	 */
	public interface RequestExecutor {
		Object execute(HttpServletRequest request, HttpServletResponse response) throws IOException;
	}

	public abstract RequestExecutor createExecutor();

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		RequestExecutor executor = this.createExecutor();
		Object data = executor.execute(request, response);
		// The body is plain UTF-8 text; a null result is written as an empty body.
		response.setContentType("text/plain");
		response.setCharacterEncoding("UTF-8");
		if(data == null) {
			response.getWriter().write("");
		}else {
			response.getWriter().write(data.toString());
		}
		response.getWriter().close();
	}
}
