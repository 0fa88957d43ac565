/*
 * Manages system settings stored as string properties through the context's property service, then
 * refreshes the config store so the new values take effect. Saving encrypts a non-empty SMTP
 * password, while reading masks it and drops the public key. Site cleanup requests are turned into
 * queued tasks chosen by table name.
 */
package app.crawler;

import java.util.HashMap;
import java.util.Map;

public final class SystemSettingService implements SystemSettings {
    private AppContext context;

    public SystemSettingService(AppContext context) {
        this.context = context;
    }

    /**
     * 设置时区和语言
     */
    @Override
    public void setTimezoneAndLanguage(String timezone, String language) {
        //保存属性
        Map<String, String> properties = new HashMap<String, String>();
        // Both keys go into one map and are saved in a single call before the locale defaults are
        // reloaded. Null arguments are passed on unchanged.
        properties.put("system.property.timezone", timezone);
        properties.put("system.property.language", language);
        context.getPropertyService().saveAll(properties);
        //刷新时区和语言设置
        context.getConfigStore().loadLocaleDefaults();
    }

    /**
     * 保存系统属性
     */
    @Override
    public void saveSystemProperties(Map<String, String> properties) {
        if (properties == null) {
            return;
        }
        // A new SMTP password is stored encrypted, with the public key that decrypts it.
        String smtpPassword = properties.get("system.property.smtpPassword");
        // An empty password is left as it is, so it is saved without a new key pair. The caller's
        // map is modified in place.
        if (smtpPassword != null && !"".equals(smtpPassword)) {
            String[] encrypted = KeyLoader.encryptWithNewKey(smtpPassword);
            properties.put("system.property.smtpPassword", encrypted[0]);
            properties.put("system.property.publickey", encrypted[1]);
        }
        //保存属性
        context.getPropertyService().saveAll(properties);
        //刷新系统属性
        PropertyCacheReloader.getInstance().reload(null);
        // The shared cache is reloaded first, then the config store's properties, and only then
        // are listeners re-initialised, so they read the new values.
        context.getConfigStore().initialize();
        //通知监听器重新初始化配置
        context.getListener().initSelector(context);
    }

    /**
     * 获取系统属性，隐藏smtp密码并去掉公钥
     */
    @Override
    public String getSystemProperties() {
        Map<String, String> properties = context.getPropertyService().loadAll();
        if (properties == null || properties.isEmpty()) {
            return null;
        }
        // Masking replaces the value only when the key exists, and it changes the map returned by
        // loadAll directly. A missing or empty set returns null rather than an empty JSON object.
        if (properties.containsKey("system.property.smtpPassword")) {
            properties.put("system.property.smtpPassword", "******");
        }
        properties.remove("system.property.publickey");
        return JsonUtil.toJson(properties);
    }

    /**
     * 清空缓存
     */
    @Override
    public void clearCache() {
        context.getConfigStore().refreshSettings();
    }

    /**
     * 发送任务到任务调度
     */
    @Override
    public void enqueueSiteTasks(Long siteId, String[] taskTables) {
        if (siteId == null || taskTables == null || taskTables.length < 1) {
            return;
        }
        // Each recognised table name queues its own task, so a duplicate name queues twice, and
        // unknown names are skipped by the continue. Example: {"CrawlUrlTable", "Other"} enqueues
        // one request whose siteId param is the id as text, such as "42".
        for (String tableName: taskTables) {
            ActionMode removeMode = null;
            if ("CrawlUrlTable".equals(tableName)) {
                removeMode = new CrawlUrlCleaner();
            } else if ("CrawlCacheTable".equals(tableName)) {
                removeMode = new CrawlCacheTask();
            } else if ("CrawlDataTable".equals(tableName)) {
                removeMode = new CrawlDataTask();
            } else if ("DataRulesTable".equals(tableName)) {
                removeMode = new DataRulesTask();
            } else if ("DeployTable".equals(tableName)) {
                removeMode = new DeployTask();
            } else {
                continue;
            }
            TaskRequest taskRequest = new TaskRequest();
            taskRequest.putParam("siteId", String.valueOf(siteId));
            taskRequest.setRemoveMode(removeMode);
            context.getQueue().enqueue(taskRequest);
        }
    }

    /**
     * 获取配置参数
     */
    @Override
    public String getConfigValue() {
        return context.getConfigStore().buildSystemReport();
    }

}
