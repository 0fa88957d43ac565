package app.crawler;

public final class TypedSettings extends BaseServiceAccessor
{

    public TypedSettings(AppContext context)
    {
        super(context.getCacheClient());
    }

    @Override
    public String getStoreType()
    {
        // Entries are kept in the object store under this type's name, with keys passed through
        // toKey.
        return CacheKind.CDLC.name();
    }

    public void putValue(String key, String name, Object value)
    {
        getObjectStore().store(toKey(key), name, value);
    }

    public Object getValue(String key, String name)
    {
        return getObjectStore().fetch(toKey(key), name);
    }
}
