package app.crawler;

import com.soso.crawler.model.Crawler_DataRulesVerTable;

import java.util.List;

public interface DataRulesDao {

    boolean versionExists(Long versionId);

    Crawler_DataRulesVerTable findById(Long versionId);

    Long insert(Crawler_DataRulesVerTable version);

    boolean update(Crawler_DataRulesVerTable version);

    /**
     * Whether another version of the site (any, when id is null) already has the name.
     */
    boolean hasDuplicateName(Long siteId, Long id, String name);

    boolean deleteById(Long versionId);

    List<Crawler_DataRulesVerTable> findVersionsBySite(Long siteId);

    /**
     * Sets the sort index of the site's versions to their position in versionIds.
     */
    boolean reorderVersions(Long siteId, Long[] versionIds);

    /** The site's version named DEFAULT, created when it has none. */
    Crawler_DataRulesVerTable findDefault(Long siteId);

    /**
     * The site's current versions (type 1).
     */
    List<Crawler_DataRulesVerTable> findCurrentVersions(Long siteId);

    List<Crawler_DataRulesVerTable> findHistory(Long siteId);

    List<Crawler_DataRulesVerTable> findAll();

}
