package app.crawler;

import javax.servlet.http.HttpServlet;

/**
 * @Description AbstractServlet
 *
 */
public abstract class BaseServlet extends HttpServlet {

    /**
     * Subclasses share the appContext field below. It is looked up once, when the servlet is
     * constructed, not on each request.
     */
    private static final long serialVersionUID = 1L;
    //应用上下文
    protected AppContext appContext = AppContextHolder.getInstance().getDelegate();
    
}
