package app.crawler;

import java.io.Serializable;
import java.util.Map;

/**
 * A removal task carried by a TaskRequest: RemoveTaskHandler calls execute with a batch size while
 * it returns true (more rows may remain), then afterRun once.
 */
public interface ActionMode extends Serializable {

    /**
     * Implementations must eventually return false, or the caller keeps calling execute.
     */
    boolean execute(int batchSize, Map<String, String> params);

    void afterRun(Map<String, String> params);
}
