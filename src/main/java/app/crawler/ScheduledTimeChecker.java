/*
 * Decides whether a schedule whose name is a date and time to the minute is due now. A name that
 * is not exactly yyyy-MM-dd HH:mm is handed to the fallback checker. Otherwise the parsed time
 * must equal the current time truncated to the minute; then the schedule's last-run time is
 * stamped and its pending flag cleared before returning true.
 */
package app.crawler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 计划日期时间点的检查器
 */
public class ScheduledTimeChecker extends ScheduleCheckBase implements ScheduleChecker {

    /**
     * 常量
     */
    private static final String timePattern = "^(\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2})$";
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public boolean isDue(ScheduleItem schedule, TimeZone timeZone, Date nowDate, ScheduleFallback fallback) {
        // The pattern is anchored, so "2005-05-02 20:30 x" goes to the fallback.
        Pattern p = Pattern.compile(timePattern, Pattern.DOTALL);
        Matcher matcher = p.matcher(schedule.getName());
        if (!matcher.find()) {
            return fallback.check(schedule, timeZone, nowDate);
        }
        LogUtil.debug(timePattern);

        String scheduledTime = matcher.group(1);
        Date scheduledDateTime = null;
        try {
            // The time is parsed in the JVM default time zone; the timeZone argument only reaches
            // the fallback.
            scheduledDateTime = dateTimeFormat.parse(scheduledTime);
        } catch (ParseException exc) {
            throw new ServiceException(exc); // should never happen
        }

        // 检查时间信息（检查到分钟，不检查秒和毫秒），如时间计划为 2005-05-02 20:30
        // 若当前时间为 2005-05-02 20:30:00.000 到 2005-05-02 20:30:59.999 之间，则视为符合执行条件
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(nowDate);
        // For example 20:30:42.517 becomes 20:30:00.000 and equals a 20:30 schedule, while
        // 20:31:05 does not.
        nowCalendar.set(Calendar.SECOND, 0);
        nowCalendar.set(Calendar.MILLISECOND, 0);
        Date cmpDatetime = nowCalendar.getTime();

        LogUtil.debug("计划时间：" + scheduledDateTime);
        LogUtil.debug("现在时间：" + cmpDatetime);

        if (scheduledDateTime.compareTo(cmpDatetime) != 0) return false;
        LogUtil.debug("SUCCESS");

        // 启动前设为阻止状态并保存时间
        GregorianCalendar nowDateTime = new GregorianCalendar();
        nowDateTime.set(Calendar.MILLISECOND, 0);
        // The last-run time comes from the current clock, not nowDate, with seconds kept and
        // milliseconds zeroed.
        schedule.setLastRun(nowDateTime.getTime());
        schedule.setPending(false);

        return true;
    }

}
