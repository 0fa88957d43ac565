/*
 * Serves plugin configuration requests by delegating each one to the DAO from the shared
 * AppContext; saving first maps a SearchRecord into a table entity, and listing turns every stored
 * entry into JSON.
 */
package app.crawler;

import com.soso.common.datastore.Text;
import com.soso.crawler.model.Crawler_PluginConfigTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PluginConfigService implements PluginConfigApi
{

    private AppContext context;

    public PluginConfigService(final AppContext context) {
        this.context = context;
    }

    @Override
    public boolean deleteConfig(final Long key) {
        return context.getPluginConfigDao().deleteById(key);
    }

    @Override
    public Long insertConfig(final SearchRecord config) {
        return context.getPluginConfigDao().insertBatch(config);
    }

    @Override
    public Long saveConfig(final SearchRecord config) {
        Text keyword = null;
        // A null or empty keyword is stored as null rather than as an empty Text.
        if (config.getKeyword() != null && !"".equals(config.getKeyword()))
            keyword = new Text(config.getKeyword());
        // Only the record id, title, URL and keyword are passed; the other four constructor
        // arguments are null.
        Crawler_PluginConfigTable entity = new Crawler_PluginConfigTable(config.getRecordId(),
            config.getTitle(), config.getUrl(), null, null, keyword, null, null);
        return context.getPluginConfigDao().save(entity);
    }

    @Override
    public String listConfigsAsJson(){
        List all = context.getPluginConfigDao().listAll();
        // A null result from the DAO becomes an empty list, so serialization always receives a
        // list.
        if (all == null)
            all = new ArrayList<>(0);
        JsonBuilder builder = new JsonBuilder();
        // Dates are written in the config store's time zone and Text values as plain strings.
        builder.registerTypeAdapter(Date.class, new DateSerializer(context.getConfigStore().getTimeZone()));
        builder.registerTypeAdapter(Text.class, new TextAdapter());
        builder.create();
        return JsonUtil.toJson(all, builder);
    }

    @Override
    public boolean updateConfigField(final Long key, final String field) {
        return context.getPluginConfigDao().hasConfigEntry(key, field);
    }

}
