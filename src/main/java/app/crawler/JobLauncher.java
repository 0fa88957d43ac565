package app.crawler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.soso.crawler.model.Crawler_ScheduleTable;

/**
 * The scheduler of the cron tick: runs the due jobs of the schedule table and the built-in jobs
 * with the executors registered under the jobs' executor names. Run state (base time, last run) is
 * kept per schedule id between ticks.
 */
public class JobLauncher extends ScheduleRunner {

    private static JobLauncher instance;

    private AppContext context;
    private final Map<Long, ScheduleItem> items = new HashMap<Long, ScheduleItem>();

    /**
     * A different context replaces the launcher, and the kept run state goes with it.
     */
    public static synchronized JobLauncher getInstance(AppContext context) {
        if (instance == null || instance.context != context) {
            instance = new JobLauncher();
            instance.registerExecutors(context);
        }
        return instance;
    }

    @Override
    protected void registerExecutors(AppContext context) {
        // context is set first because the executors and the other methods read it.
        this.context = context;
        putByEnum(CrawlerTaskType.SPIDER_RESET, new SpiderResetHandler(context));
        putByEnum(CrawlerTaskType.SPIDER_CHECK_FREE, new CrawlRefreshHandler(context));
        DaoFactory daos = context.getDaoFactory();
        putByName("deployQueueHandler", daos.getDeployQueueHandler());
        putByName("reloadTaskHandler", daos.getReloadTaskHandler());
        putByName("siteUrlCronTask", daos.getSiteUrlCronTask());
    }

    /** One cron tick: lists the schedules and runs those that are due. */
    public void runScheduledJobs() {
        List<ScheduleItem> builtIn = new ArrayList<ScheduleItem>();
        // A built-in item already kept is not replaced, so its run state survives across ticks.
        context.getScheduleInitializer().addSpiderTasks(builtIn);
        List<Long> ids = new ArrayList<Long>();
        for (ScheduleItem item : builtIn) {
            if (!items.containsKey(item.getId())) {
                items.put(item.getId(), item);
            }
            ids.add(item.getId());
        }
        // The schedule table is read again on every tick. Its ids follow the built-in ids.
        for (Object row : context.getDataRepository().queryList("select from " + Crawler_ScheduleTable.class.getName())) {
            ids.add(((Crawler_ScheduleTable) row).getId());
        }
        setIds(ids);
        runDueSchedules();
    }

    @Override
    protected ScheduleItem findSchedule(Long id) {
        ScheduleItem item = items.get(id);
        // A kept item with a negative id is returned without a table lookup.
        if (item != null && id < 0) {
            return item;
        }
        Crawler_ScheduleTable row = context.getDataRepository().getById(Crawler_ScheduleTable.class, id);
        // A row missing from the table also drops its kept item and run state.
        if (row == null) {
            items.remove(id);
            return null;
        }
        // An item first seen for a row starts enabled, with enabled set to "1".
        if (item == null) {
            item = new ScheduleItem();
            item.setId(id);
            item.setEnabled("1");
            items.put(id, item);
        }
        // Name, executor and siteId are refreshed from the row on every lookup. The row's schedule
        // time becomes the item's name.
        item.setName(row.getScheduleTime());
        item.setExecutorName(row.getTaskName());
        item.setParameter("siteId", row.getSiteId());
        return item;
    }

    @Override
    protected void saveSchedule(ScheduleItem item) {
        // Items with negative ids are never written back.
        if (item.getId() < 0) {
            return;
        }
        Crawler_ScheduleTable row = context.getDataRepository().getById(Crawler_ScheduleTable.class, item.getId());
        if (row != null) {
            // Only the row's update date is written; the run state stays in the kept item.
            row.setUpdateDate(new Date());
            context.getDataRepository().update(row);
        }
    }

    @Override
    protected TimeZone getTimeZone() {
        return context.getConfigStore().getTimeZone();
    }
}
