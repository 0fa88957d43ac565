/*
 * Runs the installer on both GET and POST. A ConfigException is logged and answered with a 500 and
 * its message. On success the request is forwarded to the install success page as UTF-8 HTML, and
 * a ServletException from that forward is only logged.
 */
package app.crawler;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InstallServlet extends BaseServlet {
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        this.install(request, response);
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        this.install(request, response);
    }

    private void install(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Installer installer = new Installer(getServletContext());
        try {
            installer.runInstall();
        } catch (ConfigException e) {
            ErrorLogger.log(e);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
            return;
        }

        // The content type and encoding are set before forwarding, and only on the success path.
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        try {
            request.getRequestDispatcher("/install/install_success.html").forward(request, response);
        } catch (ServletException e) {
            ErrorLogger.log(e);
        }

    }
}
