package app.crawler;

/**
 * An executor of scheduled jobs, registered in a ScheduleRunner under the schedule's type; the
 * runner locks the schedule, executes it and unlocks it.
 */
public interface ScheduleExecutor {

    boolean lock(ScheduleItem item);

    void execute(ScheduleItem item) throws Exception;

    boolean unlock(ScheduleItem item);
}
