/*
 * Drives periodic jobs. Subclasses supply schedule lookup, saving and the time zone, and they
 * register named executors into the shared map. runDueSchedules walks the stored schedule ids. For
 * each enabled schedule that is due, it runs the executor between lock and unlock and then saves
 * the schedule. The id list and executor map are a plain ArrayList and HashMap held by the
 * instance.
 */
package app.crawler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public abstract class ScheduleRunner implements JobScheduler
{
    protected Map<String, ScheduleExecutor> executors;
    private List<Long> scheduleIds;

    public ScheduleRunner()
    {
        executors = new HashMap<String, ScheduleExecutor>();
        scheduleIds = new ArrayList<Long>();
    }

    @Override
    public List<Long> listIds()
    {
        return scheduleIds;
    }

    @Override
    public void setIds(List<Long> list)
    {
        // The list is stored as given, not copied, so later changes by the caller change which ids
        // get run.
        scheduleIds = list;
    }

    @Override
    public void putByEnum(Enum<?> key, ScheduleExecutor scheduleExecutor)
    {
        // Enum keys are stored under name(), so putByEnum(X.FOO, e) and putByName("FOO", e) share
        // one slot, and a later put replaces the earlier executor.
        putByName(key.name(), scheduleExecutor);
    }

    @Override
    public void putByName(String name, ScheduleExecutor scheduleExecutor)
    {
        executors.put(name, scheduleExecutor);
    }

    @Override
    public ScheduleExecutor getExecutor(String name)
    {
        return executors.get(name);
    }

    // Runs every due schedule with its registered executor, under that executor's lock.
    @Override
    public void runDueSchedules()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(getTimeZone());
        Calendar localCalendar = Calendar.getInstance();
        // Copies year-to-second of the current time in the schedule zone into a default-zone
        // calendar, so date carries that zone's wall-clock time; milliseconds stay from the
        // current instant.
        localCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        Date date = localCalendar.getTime();
        // The real current instant, unaffected by the zone change, used for the duration logged at
        // the end.
        long startMillis = calendar.getTimeInMillis();
        ScheduleItem scheduleInfo;
        for(Long id : scheduleIds)
        {
            scheduleInfo = findSchedule(id);
            if(scheduleInfo == null || scheduleInfo.isDisabled())
                continue;
            // A schedule without a base time is only initialised in this pass: its base time
            // becomes now with milliseconds cleared, it is saved, and it first runs on a later
            // call.
            if(scheduleInfo.getBaseTime() == null)
            {
                GregorianCalendar baseTime = new GregorianCalendar();
                baseTime.set(Calendar.MILLISECOND, 0);
                scheduleInfo.setBaseTime(baseTime.getTime());
                scheduleInfo.setChanged(true);
                saveSchedule(scheduleInfo);
                continue;
            }
            ScheduleMatcher scheduleMatcher = new ScheduleMatcher();
            // Runs only when the matcher finds the schedule due at the wall-clock date and an
            // executor is registered under its name; otherwise it falls through to the debug log.
            if(scheduleMatcher.isDue(scheduleInfo, getTimeZone(), date) && scheduleInfo.getExecutorName() != null && executors.containsKey(scheduleInfo.getExecutorName()))
            {
                ScheduleExecutor scheduleExecutor = executors.get(scheduleInfo.getExecutorName());
                // A refused lock skips the schedule without saving it.
                if(!scheduleExecutor.lock(scheduleInfo))
                {
                    LogUtil.error((new StringBuilder()).append("Lock schedule[").append(scheduleInfo.getExecutorName()).append("] failure.").toString());
                    continue;
                }
                try
                {
                    scheduleExecutor.execute(scheduleInfo);
                }
                catch(Exception exception)
                {
                    // Exceptions are logged and swallowed so the remaining schedules still run.
                    ErrorLogger.logWithCause((new StringBuilder()).append("Schedule[").append(scheduleInfo.getExecutorName()).append("] execute excepiton.").toString(), exception);
                }
                finally
                {
                    if(!scheduleExecutor.unlock(scheduleInfo))
                        LogUtil.error((new StringBuilder()).append("UnLock schedule[").append(scheduleInfo.getExecutorName()).append("] failure.").toString());
                }
                // Saved after unlocking, whether or not execute threw.
                saveSchedule(scheduleInfo);
                continue;
            }
            LogUtil.debug("Invalid Schedule.");
        }

        long endMillis = System.currentTimeMillis();
        LogUtil.debug((new StringBuilder()).append("执行时长：").append(endMillis - startMillis).append("ms.").toString());
    }

    protected abstract void registerExecutors(AppContext context);

    protected abstract ScheduleItem findSchedule(Long id);

    protected abstract void saveSchedule(ScheduleItem scheduleInfo);

    protected abstract TimeZone getTimeZone();
}
