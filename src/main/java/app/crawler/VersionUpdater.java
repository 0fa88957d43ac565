/*
 * Upgrade step reporting service name 1.3 and license 2.2; describe stores an empty string as the
 * license property and returns a success message.
 */
package app.crawler;

public class VersionUpdater implements UpgradeStep {

     @Override
     public String getServiceName() {
          return "1.3";
     }

     @Override
     public String getLicense() {
          return "2.2";
     }

     @Override
     public String describe(AppContext ctx) {

          ctx.getPropertyService().save("system.property.license", "");
          return "Successfully updated to 2.2 version.";
     }
}
