package app.crawler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds executors by name and the ordered ids of schedules; subclasses supply lookup, persistence
 * and time zone.
 */
public abstract class ScheduleRunner implements JobScheduler
{
    protected Map<String, ScheduleExecutor> executors;
    private List<Long> scheduleTimes;

    public ScheduleRunner()
    {
        executors = new HashMap<String, ScheduleExecutor>();
        scheduleTimes = new ArrayList<Long>();
    }

    @Override
    public List<Long> listIds()
    {
        // Returns the live list, so callers' changes alter which schedules run.
        return scheduleTimes;
    }

    @Override
    public void setIds(List<Long> list)
    {
        scheduleTimes = list;
    }

    @Override
    public void putByEnum(Enum<?> key, ScheduleExecutor giveBackLockMode)
    {
        putByName(key.name(), giveBackLockMode);
    }

    @Override
    public void putByName(String s, ScheduleExecutor giveBackLockMode)
    {
        executors.put(s, giveBackLockMode);
    }

    @Override
    public ScheduleExecutor getValue(String s)
    {
        return (ScheduleExecutor)executors.get(s);
    }

    // Runs every due schedule with its registered executor, under that executor's lock.
    @Override
    public void clear()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(getTimeZone());
        Calendar calendar1 = Calendar.getInstance();
        // Copies the wall-clock fields of the configured zone into a default-zone calendar, so the
        // date given to the matcher reads as local time in that zone.
        calendar1.set(calendar.get(1), calendar.get(2), calendar.get(5), calendar.get(11), calendar.get(12), calendar.get(13));
        Date date = calendar1.getTime();
        long l = calendar.getTimeInMillis();
        ScheduleItem scheduleinfo;
        for(Long long1 : scheduleTimes)
        {
            scheduleinfo = findSchedule(long1);
            if(scheduleinfo == null || scheduleinfo.isDisabled())
                continue;
            // A schedule with no base time is only stamped with the current time, with
            // milliseconds zeroed, and saved; it cannot run until a later pass.
            if(scheduleinfo.getBaseTime() == null)
            {
                GregorianCalendar gregoriancalendar = new GregorianCalendar();
                gregoriancalendar.set(14, 0);
                scheduleinfo.setBaseTime(gregoriancalendar.getTime());
                scheduleinfo.setChanged(true);
                saveSchedule(scheduleinfo);
                continue;
            }
            ScheduleMatcher schedulematcher = new ScheduleMatcher();
            if(schedulematcher.isDue(scheduleinfo, getTimeZone(), date) && scheduleinfo.getExecutorName() != null && executors.containsKey(scheduleinfo.getExecutorName()))
            {
                ScheduleExecutor givebacklockmode = (ScheduleExecutor)executors.get(scheduleinfo.getExecutorName());
                // When locking fails the schedule is skipped and not saved.
                if(!givebacklockmode.lock(scheduleinfo))
                {
                    LogUtil.error((new StringBuilder()).append("Lock schedule[").append(scheduleinfo.getExecutorName()).append("] failure.").toString());
                    continue;
                }
                try
                {
                    givebacklockmode.execute(scheduleinfo);
                }
                catch(Exception exception)
                {
                    ErrorLogger.logWithCause((new StringBuilder()).append("Schedule[").append(scheduleinfo.getExecutorName()).append("] execute excepiton.").toString(), exception);
                }
                finally
                {
                    // Unlock runs even when execute throws; the schedule is saved afterwards
                    // either way.
                    if(!givebacklockmode.unlock(scheduleinfo))
                        LogUtil.error((new StringBuilder()).append("UnLock schedule[").append(scheduleinfo.getExecutorName()).append("] failure.").toString());
                }
                saveSchedule(scheduleinfo);
                continue;
            }
            LogUtil.debug("Invalid Schedule.");
        }

        long l1 = System.currentTimeMillis();
        // Elapsed time is measured from the zoned calendar's instant to now.
        LogUtil.debug((new StringBuilder()).append("执行时长：").append(l1 - l).append("ms.").toString());
    }

    protected abstract void registerListener(AppContext context);

    protected abstract ScheduleItem findSchedule(Long long1);

    protected abstract void saveSchedule(ScheduleItem scheduleinfo);

    protected abstract TimeZone getTimeZone();
}
