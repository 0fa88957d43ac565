package app.crawler;

/**
 * The product version, from the Implementation-Version of the package's manifest or, for classes
 * outside a jar, from the build's /version.properties.
 */
public class VersionProvider {

    public VersionProvider(AppContext context) {
    }

    public String getVersion() throws ConfigException {
        // Null when classes run outside a jar or the manifest has no Implementation-Version.
        String version = VersionProvider.class.getPackage().getImplementationVersion();
        if (version == null) {
            try {
                version = PropertiesUtil.loadPropertiesResource("/version.properties").getProperty("version");
            } catch (java.io.IOException e) {
                // An unreadable properties file counts as no version, so the ConfigException below
                // is the one failure callers see.
                version = null;
            }
        }
        if (version == null) {
            throw new ConfigException("Version not found in the manifest.");
        }
        return version;
    }
}
