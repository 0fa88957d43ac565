package app.crawler;

import com.soso.crawler.model.Crawler_DataRulesVerTable;

import java.util.List;

public interface DataRulesDao {

    boolean ruleExists(Long ruleId);

    Crawler_DataRulesVerTable findById(Long versionId);

    Long insert(Crawler_DataRulesVerTable version);

    boolean update(Crawler_DataRulesVerTable version);

    /**
     * The Boolean results report whether the change was applied, depending on the implementation.
     */
    boolean updateRuleField(Long versionId, Long auditId, String object);

    boolean deleteById(Long version_id);

    List<Crawler_DataRulesVerTable> findVersionsByRule(Long ruleId);

    /**
     * Removes only the listed version ids that belong to the given rule.
     */
    boolean deleteVersions(Long ruleId, Long[] versions);

    Crawler_DataRulesVerTable findLatest(Long ruleId);

    /**
     * Despite the parameter name, this is a query for a rule's versions.
     */
    List<Crawler_DataRulesVerTable> findByRuleId(Long versionId);

    List<Crawler_DataRulesVerTable> findHistory(Long ruleId);

    List<Crawler_DataRulesVerTable> findAll();

}
