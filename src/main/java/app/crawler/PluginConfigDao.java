/*
 * Declares storage operations for plugin configuration rows: an existence check by plugin and key,
 * listing, lookup, insert, save and delete by id, plus a batch insert from a search record and a
 * total count.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_PluginConfigTable;

import java.util.List;

/**
 * 插件配置数据访问接口
 *
 */
public interface PluginConfigDao {

    /**
     * 检查指定插件和键的配置项是否存在
     */
    boolean hasConfigEntry(Long pluginId, String key);

    /**
     * 列出所有插件配置
     */
    List<Crawler_PluginConfigTable> listAll();

    /**
     * 根据ID查找配置项
     */
    Crawler_PluginConfigTable findById(Long id);

    /**
     * 插入新配置
     */
    Long insert(Crawler_PluginConfigTable config);

    /**
     * 更新配置
     */
    Long save(Crawler_PluginConfigTable config);

    /**
     * 删除配置
     */
    boolean deleteById(Long id);

    Long insertBatch(SearchRecord record);


    Long countAll();

}
