package app.crawler;

import java.util.List;

/**
 * The scheduler: the executors of scheduled jobs, registered under an enum constant's name or a
 * name, and the ids of the schedules it runs.
 */
public interface JobScheduler {

    void clear();

    List<Long> listIds();

    void setIds(List<Long> paramList);

    void putByEnum(Enum<?> paramEnum, ScheduleExecutor scheduleExecutor);

    void putByName(String paramString, ScheduleExecutor scheduleExecutor);

    ScheduleExecutor getValue(String paramString);
}
