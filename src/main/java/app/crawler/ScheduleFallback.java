package app.crawler;

import java.util.Date;
import java.util.TimeZone;

/**
 * The next check a ScheduleChecker hands an expression to when it is not of its kind.
 */
public interface ScheduleFallback {

    /**
     * In ScheduleMatcher's chain, the last fallback returns false when no checker remains.
     */
    boolean check(ScheduleItem item, TimeZone timeZone, Date now);
}
