package app.crawler;

import java.util.Date;
import java.util.TimeZone;

/**
 * Decides whether a schedule is due: each checker tries the expression in turn and hands it on
 * to the next; an expression that no checker knows is never due.
 */
public class ScheduleMatcher {

    /**
     * Order matters: the first checker that recognises an expression decides, and later ones are
     * not asked.
     */
    private static final ScheduleChecker[] CHECKERS = {new ScheduledTimeChecker(), new IntervalScheduleRule(), new EveryScheduleRule()};

    public boolean isDue(ScheduleItem item, TimeZone timeZone, Date now) {
        return from(0).check(item, timeZone, now);
    }

    private ScheduleFallback from(final int index) {
        return new ScheduleFallback() {
            @Override
            public boolean check(ScheduleItem item, TimeZone timeZone, Date now) {
                // An index past the end yields false, so an unrecognised expression is never due.
                return index < CHECKERS.length && CHECKERS[index].isDue(item, timeZone, now, from(index + 1));
            }
        };
    }
}
