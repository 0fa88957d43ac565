package app.crawler;

/**
 * The product version, from the Implementation-Version of the package's manifest.
 */
public class VersionProvider {

    public VersionProvider(AppContext context) {
    }

    public String getVersion() throws CrawlException2 {
        String version = VersionProvider.class.getPackage().getImplementationVersion();
        if (version == null) {
            throw new CrawlException2("Version not found in the manifest.");
        }
        return version;
    }
}
