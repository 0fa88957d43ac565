package app.crawler;

import org.apache.commons.pool2.impl.GenericObjectPool;

import com.soso.plugin.UrlFetchPlugin;

/**
 * The instances of one url-fetch plug-in (AppContext.newUrlFetchPluginPool()): invoke names the plug-in's
 * jar, class paths and class, get borrows an instance and set gives it back.
 */
public class UrlFetchPluginPool implements ValueHolder<UrlFetchPlugin> {

    private final AppContext context;

    private GenericObjectPool<UrlFetchPlugin> pool;

    public UrlFetchPluginPool(AppContext context) {
        this.context = context;
    }

    @Override
    public UrlFetchPlugin get() {
        try {
            // The pool is null until invoke has run, so get, set and reset all need invoke first.
            return pool.borrowObject();
        } catch (Exception e) {
            // Any borrow failure, including a factory that cannot create an instance, reaches
            // callers as the unchecked ServiceException.
            throw new ServiceException(e);
        }
    }

    @Override
    public void set(UrlFetchPlugin plugin) {
        pool.returnObject(plugin);
    }

    @Override
    public void invoke(String pluginUrl, String[] classPaths, String className) {
        // Each call builds a new pool on the given plug-in jar, class paths and class, replacing
        // the one get and set used before.
        pool = new GenericObjectPool<UrlFetchPlugin>(new UrlFetchPluginFactory(context, pluginUrl, classPaths, className));
    }

    @Override
    public void reset() {
        pool.close();
    }
}
