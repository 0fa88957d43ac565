/*
 * Decides whether a schedule item is due when its name reads like "every 15 mins from 08:00 to
 * 18:00", and hands any other name to the fallback. Both times are set on the day of now. Now must
 * fall inside the window, and isWithinDelay must accept the gap since the last run. Only then is
 * the item stamped with a new last run and cleared of pending.
 */
package app.crawler;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntervalScheduleRule extends ScheduleCheckBase {
    private static final String intervalPattern =
            "^every (\\d+) (hours|mins|minutes) from (\\d+:\\d+) to (\\d+:\\d+)$";

    @Override
    public boolean isDue(ScheduleItem item, TimeZone tz, Date now, ScheduleFallback fallback) {
        //determine what type of expression this is
        Matcher matchInterval = Pattern.compile(intervalPattern, Pattern.DOTALL)
                .matcher(item.getName());

        if (!matchInterval.find()) {
            return fallback.check(item, tz, now);
        }

        LogUtil.debug(intervalPattern);

        //get interval settings
        int amount = Integer.parseInt(matchInterval.group(1));
        String utime = matchInterval.group(2);
        Date from = setTimeOfDay(now, matchInterval.group(3));
        Date to = setTimeOfDay(now, matchInterval.group(4));

        // A window that wraps past midnight, such as 22:00 to 06:00, or one with equal ends, never
        // fires.
        if (!from.before(to))
        {
            return false;
        }

        //check if now is between specified period of the day
        if (!isBetween(from, to, now))
        {
            return false;
        }

        int seconds = toSeconds(amount, utime);
        if (isWithinDelay(tz, item.getLastRun(), now, seconds)) {
            //record this run, truncated to whole seconds
            LogUtil.debug("SUCCESS");
            // The stamp is the current system time in the default zone, not the now that was
            // passed in.
            GregorianCalendar cal = new GregorianCalendar();
            cal.set(GregorianCalendar.MILLISECOND, 0);
            item.setLastRun(cal.getTime());
            item.setPending(false);
            return true;
        }

        return false;
    }
}
