package app.crawler;

/**
 * A view of one deploy record as the crawl uses it (DeployTableDao.toSnapshot): the runtime it is
 * bound to (null for all), its type ("4" deploys the URLs found in a field, others the data record),
 * the deploy module and the field it reads.
 */
public class DeploySnapshot {

    private final Long id;
    /**
     * Null means the deploy applies to every runtime.
     */
    private final Long runtimeId;
    /**
     * "4" deploys the URLs found in the field named by fieldName; any other value deploys the data
     * record.
     */
    private final String type;
    private final Long moduleId;
    private final String fieldName;

    public DeploySnapshot(Long id, Long runtimeId, String type, Long moduleId, String fieldName) {
        this.id = id;
        this.runtimeId = runtimeId;
        this.type = type;
        this.moduleId = moduleId;
        this.fieldName = fieldName;
    }

    public Long getId() {
        return id;
    }

    public Long getRuntimeId() {
        return runtimeId;
    }

    public String getType() {
        return type;
    }

    public Long getModuleId() {
        return moduleId;
    }

    public String getFieldName() {
        return fieldName;
    }
}
