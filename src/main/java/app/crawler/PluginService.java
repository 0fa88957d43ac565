/*
 * Exposes plugin management (querying state, removing a plugin by tag id, installing from local
 * paths, scanning) by passing each call straight to the plugin loader of the AppContext it was
 * built with. That same context is handed to BaseApi through getContext.
 */
package app.crawler;

import java.io.Serializable;

/**
 * 插件API管理
 */
public class PluginService extends BaseApi implements Serializable {

    private static final long serialVersionUID = -2493158270572058340L;

    private AppContext context;

    public PluginService(AppContext appContext) {
        context = appContext;
    }


    //查询状态
    public String query(Long userId) {
        return context.getPluginLoader().getPluginState();
    }

    //删除本地插件
    public Boolean remove(Long userId, Long tagId) {
        return context.getPluginLoader().removePlugin(tagId);
    }

    //安装本地插件
    public Boolean installLocalPlugin(Long userId, String[] pluginsPath) {
        return context.getPluginLoader().installPlugins(pluginsPath);
    }

    //手动扫描本地插件
    public String scanLocalPlugin(Long userId) {
        return context.getPluginLoader().scanPlugins();
    }


    @Override
    protected AppContext getContext() {
        return context;
    }
}
