/*
 * Gives a service name and a license, and describes itself for a given application context.
 */
package app.crawler;

public interface UpgradeStep {
    public String getServiceName();

    public String getLicense();

    public String describe(AppContext context);
}
