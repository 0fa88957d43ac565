/*
 * Supplies configuration values by key and lists the keys available.
 */
package app.crawler;

/**
 * 提供配置来源
 */
public interface ConfigSource {
    public Object getValue(String key);

    public String[] getKeys();
}
