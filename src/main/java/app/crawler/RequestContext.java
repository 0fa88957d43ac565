/*
 * Keeps one context per thread in a ThreadLocal holding the current servlet request, a name, a
 * label and an attribute map. enter creates the context on first use and counts nested entries.
 * exit decrements the count and clears request and attributes only when it reaches zero. The
 * static getters read the calling thread's context and return null before that thread's first
 * enter.
 */
package app.crawler;

import java.util.HashMap;

import javax.servlet.ServletRequest;

public class RequestContext {
    private static final ThreadLocal CURRENT = new ThreadLocal();

    private ServletRequest request;
    private String name;
    private String label;
    private int refCount;
    /**
     * Cleared only when the entry count returns to zero, so values set during a nested entry
     * survive until the outermost exit.
     */
    private HashMap attributes = new HashMap();

    private RequestContext() {}

    /**
     * A nested enter overwrites request, name and label, and exit does not restore the outer
     * values. For example, enter(r1, ...), enter(r2, ...), exit() leaves r2 as the request with
     * the count at 1.
     */
    public static void enter(ServletRequest request, String name, String label) {
        RequestContext ctx = (RequestContext)CURRENT.get();
        if (ctx == null) {
            ctx = new RequestContext();
            CURRENT.set(ctx);
        }
        ctx.request = request;
        ctx.name = name;
        ctx.label = label;
        ctx.refCount++;
    }

    /**
     * Null until this thread's first enter; after the last exit the same object remains, so it can
     * still be used.
     */
    public static RequestContext getInstance() {
        return (RequestContext)CURRENT.get();
    }

    public void setAttribute(String key, Object value) {
        this.attributes.put(key, value);
    }

    public Object getAttribute(String key) {
        return this.attributes.get(key);
    }

    public static Object getContextAttribute(String key) {
        RequestContext ctx = (RequestContext)CURRENT.get();
        return ctx != null ? ctx.getAttribute(key) : null;
    }

    public static ServletRequest getRequest() {
        RequestContext ctx = (RequestContext)CURRENT.get();
        return ctx != null ? ctx.request : null;
    }

    public static String getName() {
        RequestContext ctx = (RequestContext)CURRENT.get();
        return ctx != null ? ctx.name : null;
    }

    public static String getLabel() {
        RequestContext ctx = (RequestContext)CURRENT.get();
        return ctx != null ? ctx.label : null;
    }

    /**
     * Does nothing when the thread has no context. At zero it clears request and attributes but
     * keeps name and label, and leaves the object in the ThreadLocal for the next enter to reuse.
     */
    public static void exit() {
        RequestContext ctx = (RequestContext)CURRENT.get();
        if (ctx != null && --ctx.refCount == 0) {
            ctx.request = null;
            ctx.attributes.clear();
        }
    }

    /**
     * Returns the same value as getRequest; getRequestName and getTag likewise mirror getName and
     * getLabel.
     */
    public static ServletRequest getServletRequest() {
        RequestContext ctx = (RequestContext)CURRENT.get();
        return ctx != null ? ctx.request : null;
    }

    public static String getRequestName() {
        RequestContext ctx = (RequestContext)CURRENT.get();
        return ctx != null ? ctx.name : null;
    }

    public static String getTag() {
        RequestContext ctx = (RequestContext)CURRENT.get();
        return ctx != null ? ctx.label : null;
    }
}
