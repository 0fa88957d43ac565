/*
 * Runs a data deploy plugin found by id. It reads the plugin record, loads the record's class
 * through the shared plugin class loader, and if the class is unknown it first deploys each sub
 * path under the plugin's root directory. It then instantiates the class as a DataDeployPlugin and
 * executes it with a DataDeployPluginBo built from the record's params and the caller's request
 * data. Failures come back as message strings instead of exceptions.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_PluginTable;
import com.soso.plugin.DataDeployPlugin;
import com.soso.plugin.bo.DataDeployPluginBo;

import java.util.Map;

public final class PluginDeployer {
	
	/**
	 * Loads the deploy plugin registered under the given id and runs it on the data.
	 * @return the plugin's result, or an error message
	 */
	public String deployPlugin(AppContext context, Long pluginId, String dataKey, String dataName, Integer page, Map<String, String> headers, Map<String, String[]> cookies, String url) {
		
		Crawler_PluginTable task = context.getPluginDao().findPlugin(pluginId);
		String[] subPaths = task.getSubPaths();
		String path = task.getPath();
		String className = task.getClassName();
		Map<String, String> params = task.getParams();
		
		Object pluginObject = null;
		Class taskClass = null;
		PluginClassLoader pluginClassLoader = context.getPluginLoader().getPluginClassLoader();
    	try {
    		// A missing class is not an error here; a null taskClass triggers deploying the sub
    		// paths below.
    		taskClass = pluginClassLoader.loadClass(className);
		}catch(ClassNotFoundException notfound) {
		}
    	DataDeployPlugin plugin;
    	try {
    		// class not loaded yet: deploy the plugin's sub paths and try again
    		if(taskClass == null) {
    			// Takes the path up to the character before "plugin/". For example,
    			// "/opt/app/plugin/x.jar" gives "/opt/app", so each sub path must supply its own
    			// leading separator. A path without "plugin/" throws here and lands in the catch
    			// below.
    			String rootDir = path.substring(0, path.indexOf("plugin/") - 1);
    			for(String sub : subPaths) {
    				pluginClassLoader.loadPlugin(context, rootDir + sub);
    			}
    			try {
    				taskClass = pluginClassLoader.loadClass(className);
    			}catch(ClassNotFoundException g) {
    			}
    			if(taskClass == null) {
    				return Messages.format("plugin.data.deploy.errors");
    			}
    		}
    		// The class needs an accessible no-argument constructor and must implement
    		// DataDeployPlugin. Any failure is logged and its message returned.
    		plugin = (DataDeployPlugin)taskClass.newInstance();
    		taskClass = null;
    	}catch(Exception exception) {
    		ErrorLogger.logWithCause(Messages.format("plugin.data.deploy.errors"), exception);
    		return exception.getMessage();
    	}
    	try {
    		DataDeployPluginBo bo = new DataDeployPluginBo(params, dataKey, dataName, page, headers, cookies);
			return plugin.execute(bo);
    	}catch(Exception g) {
    		// Failures inside the plugin are logged with the plugin name and URL, and the
    		// exception's message is returned to the caller.
    		LogUtil.error("Deploy failure, in plugin '"+task.getName()+"', url:" + url + ", log:" + g.getMessage());
			return g.getMessage();
    	}
	}
	
}
