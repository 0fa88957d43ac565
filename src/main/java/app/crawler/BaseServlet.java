package app.crawler;

import javax.servlet.http.HttpServlet;

/**
 * @Description AbstractServlet
 *
 */
public abstract class BaseServlet extends HttpServlet {

    /**
     * Subclasses share the client field below. It is looked up once, when the servlet is
     * constructed, not on each request.
     */
    private static final long serialVersionUID = 1L;
    //客户端SDK
    protected AppContext client = AppContextHolder.getInstance().getDelegate();
    
}
