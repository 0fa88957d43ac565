package app.crawler;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for one cron tick: each GET runs the scheduled jobs of the launcher handleRequest()
 * hands back; a null launcher runs nothing.
 */
public abstract class RequestHandler extends HttpServlet {

	public abstract JobLauncher handleRequest();

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Nothing is written to the response. An exception from the jobs reaches the container.
		JobLauncher launcher = handleRequest();
		if (launcher != null) {
			launcher.runScheduledJobs();
		}
	}
}
