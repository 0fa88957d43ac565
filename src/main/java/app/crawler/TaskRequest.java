/*
 * Carries a remove-data task: the constructor sets the task type and retry mode defaults, and a
 * string parameter map serves as its value map.
 */
package app.crawler;

import java.util.HashMap;
import java.util.Map;

public final class TaskRequest extends BaseSettings {

    private static final long serialVersionUID = 1950495544545907845L;
    private Map<String, String> params;
    private ActionMode removeMode;

    public TaskRequest() {
        super();
        setTaskType(TaskType.REMOVE_DATA.name());
        setRetryMode(RetryMode.DEFAULT.name());
        params = new HashMap<String, String>();
    }

    public ActionMode getRemoveMode() {
        return removeMode;
    }

    public void setRemoveMode(final ActionMode removeMode) {
        this.removeMode = removeMode;
    }

    public Map<String, String> getParams() { return params; }
    public void putParam(final String name, final String value) { params.put(name, value); }
    /**
     * Replaces the map outright; passing null makes later putParam calls throw.
     */
    public void setParams(Map<String, String> newVal) { params = newVal; }

    @Override
    public Object getValueMap() { return getParams(); }

}
