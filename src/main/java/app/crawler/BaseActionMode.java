/*
 * Gives each action-mode subclass the shared context's delegate, fetched when the instance is
 * constructed.
 */
package app.crawler;

public abstract class BaseActionMode {

    protected AppContext appContext = AppContextHolder.getInstance().getDelegate();

}
