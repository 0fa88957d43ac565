package app.crawler;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;

/**
 * Base of the request filters: nothing to set up or release; subclasses do the filtering.
 */
public abstract class BaseRequestFilter implements Filter {

    /**
     * There is nothing to set up; filterConfig is not used.
     */
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    /**
     * There is nothing to release.
     */
    public void destroy() {
    }
}
