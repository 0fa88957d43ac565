package app.crawler;

import java.util.Map;

import javax.servlet.ServletContext;

/**
 * Runs the installation: once the settings file /datanucleus.properties is in place, starts the
 * program's services on it as the start does (ContextBootstrapListener.initServices), so the
 * program comes up without a restart.
 */
public class Installer {

    private final ServletContext servletContext;

    public Installer(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

    /**
     * Does nothing once the services are up, so a second install never starts them twice.
     */
    public void runInstall() throws ConfigException {
        if (ContextBootstrapListener.initialized) {
            return;
        }
        Map<Object, Object> props = PropertiesLoader.load("/datanucleus.properties");
        // A null result means no settings were loaded, and nothing is started then.
        if (props == null) {
            throw new ConfigException("DB config file '/datanucleus.properties' not found.");
        }
        ContextBootstrapListener.initServices(servletContext, props);
    }
}
