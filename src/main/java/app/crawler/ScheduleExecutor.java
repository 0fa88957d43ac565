package app.crawler;

/**
 * An executor of scheduled jobs, registered in a ScheduleRunner under the name a schedule's
 * executorName gives; the runner locks the schedule, executes it and unlocks it.
 */
public interface ScheduleExecutor {

    /**
     * All three calls receive the same ScheduleItem the runner is handling.
     */
    boolean lock(ScheduleItem item);

    void execute(ScheduleItem item) throws Exception;

    boolean unlock(ScheduleItem item);
}
