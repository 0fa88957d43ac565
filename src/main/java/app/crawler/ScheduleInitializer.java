/*
 * Appends two built-in schedule entries, a daily spider reset and a frequent free-spider check, to
 * the caller's list unless the cached system.property.cron value is "stop" (any case). Both
 * entries have fixed negative ids, the action "run" and enabled "1", and their descriptions come
 * from message keys.
 */
package app.crawler;

import java.util.List;

public class ScheduleInitializer {

    private AppContext context;

    public  ScheduleInitializer(AppContext context){
         this.context = context;
    }


    public void addSpiderTasks(List<ScheduleItem> jobBeans) {
        // Calling equalsIgnoreCase on the literal means a null property value simply does not
        // match, so the jobs are still added.
        if ("stop".equalsIgnoreCase(context.getAppComponents().getPropertyCache().getOrLoad("system.property.cron"))) {
            return;
        }
        ScheduleItem job_spider_rest = new ScheduleItem();
        job_spider_rest.setId(-11L);
        job_spider_rest.setName("every Day 00:01");
        job_spider_rest.setExecutorName(CrawlerTaskType.SPIDER_RESET.name());
        job_spider_rest.setAction("run");
        job_spider_rest.setDescription(Messages.format("schedule.spider.reset"));
        job_spider_rest.setEnabled("1");
        jobBeans.add(job_spider_rest);

        ScheduleItem job_spider_check = new ScheduleItem();
        job_spider_check.setId(-12L);
        // The name is display text only; no timing is set on the item here.
        job_spider_check.setName("every 2 minutes");
        job_spider_check.setExecutorName(CrawlerTaskType.SPIDER_CHECK_FREE.name());
        job_spider_check.setEnabled("1");
        job_spider_check.setAction("run");
        job_spider_check.setDescription(Messages.format("schedule.spider.check"));
        jobBeans.add(job_spider_check);
    }

 
}
