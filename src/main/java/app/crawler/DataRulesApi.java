package app.crawler;

/**
 * Data rules service (implemented by DataRulesService).
 */
public interface DataRulesApi {

    /**
     * Create and update take the same fields, and update also names the rule by id.
     */
    Long createRule(Long siteId, String name, Integer type, Long httpRequestId, Long urlfetchPluginId, String url, String params);

    Long updateRule(Long siteId, Long id, String name, Integer type, Long httpRequestId, Long urlfetchPluginId, String url, String params);

    String getRuleSummary(Long id);

    boolean hasRuleParams(Long ruleId, Long versionId, String params);

    boolean deleteRule(Long id);

    boolean removeRules(Long id, Long[] rootIds);
}
