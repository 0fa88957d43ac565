package app.crawler;

import java.util.List;

/**
 * Store of setting values, addressed either by an enum constant or by a name.
 */
public interface SettingStore {

    void clear();

    List<Long> listIds();

    void setIds(List<Long> paramList);

    void putByEnum(Enum<?> paramEnum, ScheduleExecutor scheduleExecutor);

    void putByName(String paramString, ScheduleExecutor scheduleExecutor);

    ScheduleExecutor getValue(String paramString);
}
