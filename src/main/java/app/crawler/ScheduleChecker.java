package app.crawler;

import java.util.Date;
import java.util.TimeZone;

/**
 * One kind of schedule expression: decides whether the item is due now, or hands it to the
 * fallback when the expression is not of its kind.
 */
public interface ScheduleChecker {

    /**
     * Implementations call fallback.check to pass on an expression they do not recognise.
     */
    boolean isDue(ScheduleItem item, TimeZone timeZone, Date now, ScheduleFallback fallback);
}
