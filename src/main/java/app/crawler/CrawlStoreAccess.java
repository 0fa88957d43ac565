/*
 * Stores UserProfile values in a key-value store built on the context's cache client. Keys are
 * site URLs passed through toKey. getStoreType reports the LIC cache kind.
 */
package app.crawler;

/**
 * 站点数据存储Access
 *
 */
public final class CrawlStoreAccess extends BaseServiceAccessor
{
    public CrawlStoreAccess( AppContext context ) {
        super( context.getCacheClient() );
    }

    public UserProfile get( String siteUrl ) {
        // The cast throws ClassCastException if the stored value is not a UserProfile.
        return (UserProfile)getKeyValueStore().get( toKey( siteUrl ) );
    }

    public void put( String siteUrl,UserProfile s ) {
        getKeyValueStore().put( toKey( siteUrl ),s );
    }

    public boolean containsKey( String siteUrl ) {
        return getKeyValueStore().contains( toKey( siteUrl ) );
    }

    public void remove( String siteUrl ) {
        getKeyValueStore().remove( toKey( siteUrl ) );
    }

    @Override
    public String getStoreType() {
        return CacheKind.LIC.name();
    }
}
