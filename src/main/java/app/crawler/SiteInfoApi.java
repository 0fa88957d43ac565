/*
 * Returns site information built from the context's server URL and context path. getUrl returns
 * the base URL paired with a fixed string. query returns, as JSON, one site entry with id 1, a
 * display name from message keys, the base URL, an empty status and the configured version.
 */
package app.crawler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Информация о сайте APIs
 */
public class SiteInfoApi extends BaseApi implements Serializable {
    private static final long serialVersionUID = -2028887578673829492L;

    private AppContext context;

    public SiteInfoApi(AppContext context) {
        this.context = context;
    }

    /**
     * Получаем все Site URLs
     *
     * @param appId 應用ID
     * @return site urls
     */
    public Object[] getUrl(Long appId) {
        String baseUrl = context.getServerUrl() + context.getContextPath()
        + "/";
        // The second element is always the same fixed string.
        Object[] result = {baseUrl, "******"};
        return result;
    }

    /**
     * Returns the site list serialized as JSON.
     */
    public String query() {
        String baseUrl = context.getServerUrl() + context.getContextPath()
        + "/";
        String version = context.getPropertyService().lookup("system.property.version");
        UserProfile up = context.getAuth().getCurrentUser();
        Map map = new HashMap();
        map.put("id", 1);
        // Needs a current user; the group name is lowercased into the key, so group "Pro" reads
        // "crawl.license.pro".
        map.put("name", Messages.format("crawl.name") + "-"
                + Messages.format("crawl.license."+up.getUserGroupName().toLowerCase()));
        map.put("url", baseUrl);
        map.put("status", "");
        map.put("ver", version);
        List list = new ArrayList();
        list.add(map);
        return JsonUtil.toJson(list);
    }

    @Override
    protected AppContext getContext() {
        return this.context;
    }
}
