package app.crawler;

public final class TypedSettings extends BaseServiceAccessor
{

    public TypedSettings(AppContext appcontext)
    {
        super(appcontext.getCacheClient());
    }

    @Override
    public String getStoreType()
    {
        // Entries are kept in the task store under this type's name, with keys passed through
        // toKey.
        return CrawlerType.CDLC.name();
    }

    public void putValue(String key, String name, Object value)
    {
        getTaskStore().put(toKey(key), name, value);
    }

    public Object getValue(String key, String name)
    {
        return getTaskStore().get(toKey(key), name);
    }
}
