package app.crawler;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Schedule rule for "every N hours|mins|minutes" (due once the interval has passed since the last
 * run) and "every day|monday..sunday HH:mm" (due in that minute of the day); any other expression
 * goes to the fallback.
 */
public class EveryScheduleRule extends ScheduleCheckBase {
    private static final Pattern INTERVAL = Pattern.compile("^every (\\d+) (hours|mins|minutes)$", Pattern.CASE_INSENSITIVE);
    /**
     * Accepts any word ending in "day", not only weekdays. HH:mm needs two digits each, so "every
     * day 9:00" goes to the fallback.
     */
    private static final Pattern DAY_TIME = Pattern.compile("^every (day|[a-z]+day) (\\d{2}:\\d{2})$", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean isDue(ScheduleItem item, TimeZone tz, Date now, ScheduleFallback fallback) {
        // Because of the ^ and $ anchors, find() needs the whole name to match, apart from case.
        Matcher interval = INTERVAL.matcher(item.getName());
        Matcher dayTime = DAY_TIME.matcher(item.getName());
        boolean due;
        // The interval form is tried first. A number too large for an int makes parseInt throw
        // NumberFormatException.
        if (interval.find()) {
            due = isWithinDelay(tz, item.getLastRun(), now,
                    toSeconds(Integer.parseInt(interval.group(1)), interval.group(2).toLowerCase()));
        } else if (dayTime.find()) {
            String day = dayTime.group(1).toLowerCase();
            // Only the interval form uses tz; the day-time form works in the default time zone.
            Calendar minute = Calendar.getInstance();
            minute.setTime(now);
            // now is cut to the start of its minute, so it can equal the rule time at any second
            // within that minute.
            minute.set(Calendar.SECOND, 0);
            minute.set(Calendar.MILLISECOND, 0);
            Calendar at = Calendar.getInstance();
            at.setTime(setTimeOfDay(now, dayTime.group(2)));
            at.set(Calendar.MILLISECOND, 0);
            // "day" matches every day. Calendar.equals compares calendar settings as well as the
            // instant, so both calendars come from getInstance.
            due = ("day".equals(day) || day.equals(getCurrentDayName())) && at.equals(minute);
        } else {
            // The fallback's answer is returned as is, and lastRun and pending are left untouched.
            return fallback.check(item, tz, now);
        }
        if (due) {
            // The run is recorded as the current clock time in whole seconds, not as now.
            // isWithinDelay measures the next interval from it.
            GregorianCalendar cal = new GregorianCalendar();
            cal.set(Calendar.MILLISECOND, 0);
            item.setLastRun(cal.getTime());
            item.setPending(false);
        }
        return due;
    }
}
