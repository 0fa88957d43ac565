package app.crawler;

import java.util.List;

/**
 * The scheduler: the executors of scheduled jobs, registered under an enum constant's name or a
 * name, and the ids of the schedules; runDueSchedules runs those that are due.
 */
public interface JobScheduler {

    /**
     * Runs those schedules among the ids given to setIds that are due.
     */
    void runDueSchedules();

    List<Long> listIds();

    void setIds(List<Long> ids);

    void putByEnum(Enum<?> key, ScheduleExecutor scheduleExecutor);

    void putByName(String name, ScheduleExecutor scheduleExecutor);

    ScheduleExecutor getExecutor(String name);
}
