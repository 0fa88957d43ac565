package app.crawler;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the scheduled-job executors: a schedule is locked while it runs, so it never runs twice
 * at once.
 */
public abstract class AbstractScheduleExecutor implements ScheduleExecutor {

    /**
     * Ids of schedules currently locked. An id is held at most once, and unlocking an id not held
     * returns false.
     */
    private final Set<Long> running = new HashSet<Long>();

    protected AbstractScheduleExecutor(AppContext context) {
    }

    @Override
    public synchronized boolean lock(ScheduleItem item) {
        return running.add(item.getId());
    }

    @Override
    public synchronized boolean unlock(ScheduleItem item) {
        return running.remove(item.getId());
    }
}
