/*
 * On each scheduled run, fetches the crawl bot status list from the context and clears the spider
 * cache for every listed item's subject. A null or empty list ends the run without doing any work.
 */
package app.crawler;

import java.util.List;

public class CrawlRefreshHandler extends AbstractScheduleExecutor {
    private AppContext context;

    public CrawlRefreshHandler(AppContext context) {
        super(context);
        this.context = context;
    }

    @Override
    public void execute(ScheduleItem scheduleItem) {
        List<ScheduledItem> items = context.getCrawlBotApi().listBotStatuses();
        if (items == null || items.isEmpty()) {
            return;
        }
        ScheduledItem item;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            ClearSpiderCacheHandler.clearSpiderCache(context, item.getSubject());
        }
    }

}
