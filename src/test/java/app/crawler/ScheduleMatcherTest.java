package app.crawler;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** The cron's schedule expressions, as ScheduleInitializer and the users write them. */
public class ScheduleMatcherTest {

    private final ScheduleMatcher matcher = new ScheduleMatcher();

    private static ScheduleItem item(String expression, Date lastRun) {
        ScheduleItem item = new ScheduleItem();
        item.setName(expression);
        item.setLastRun(lastRun);
        return item;
    }

    private boolean due(String expression, Date lastRun, String now) throws Exception {
        Date at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(now);
        // The same default time zone is used to parse now and to match, so the results do not
        // depend on the machine's zone.
        return matcher.isDue(item(expression, lastRun), TimeZone.getDefault(), at);
    }

    @Test
    public void intervalIsDueOnceTheIntervalHasPassed() throws Exception {
        // With no last run, an interval is due at once.
        assertTrue(due("every 2 minutes", null, "2026-05-02 20:30:10"));
        Date lastRun = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-05-02 20:29:30");
        // 20:30:10 is only 40 seconds after 20:29:30, which is short of 2 minutes. 20:31:40 is 2
        // minutes 10 seconds after it and is due.
        assertFalse(due("every 2 minutes", lastRun, "2026-05-02 20:30:10"));
        assertTrue(due("every 2 minutes", lastRun, "2026-05-02 20:31:40"));
    }

    @Test
    public void everyMinuteIsDueOnTheNextMinuteTick() throws Exception {
        Date lastRun = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-05-02 20:30:00");
        // Exactly one minute after the last run counts as due.
        assertTrue(due("every 1 minutes from 00:00 to 23:59", lastRun, "2026-05-02 20:31:00"));
    }

    @Test
    public void dailyTimeIsDueInItsMinuteOnly() throws Exception {
        assertTrue(due("every Day 00:01", null, "2026-05-02 00:01:30"));
        // A daily time is due only within its minute: 00:01:30 is due and 00:02:00 is not.
        assertFalse(due("every Day 00:01", null, "2026-05-02 00:02:00"));
    }

    @Test
    public void fixedDateTimeAndWindowedIntervalAndUnknownExpressions() throws Exception {
        assertTrue(due("2026-05-02 20:30", null, "2026-05-02 20:30:59"));
        assertFalse(due("2026-05-02 20:30", null, "2026-05-02 20:31:00"));
        assertTrue(due("every 1 hours from 08:00 to 20:00", null, "2026-05-02 12:00:00"));
        assertFalse(due("every 1 hours from 08:00 to 20:00", null, "2026-05-02 21:00:00"));
        // An expression that matches no known form is never due.
        assertFalse(due("sometimes", null, "2026-05-02 12:00:00"));
    }
}
