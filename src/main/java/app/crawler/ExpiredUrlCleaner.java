/*
 * Cleans expired crawl URLs for one site, 500 rows per task. The handler reads the site id and
 * start index from the message and pages through ids of the site's URLs with status between -44
 * and 0, exclusive. It loads those rows and marks each one older than the site's expiry days with
 * status -44 and the invalid flag. It then enqueues an UPDATE_URL task for the next page, so the
 * pass continues through the queue until a page returns no ids.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_CrawlUrlTable;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExpiredUrlCleaner extends AbstractTaskHandler {

    /**
     * Used when the site's own expiry setting is null or below 1.
     */
    private static final int DEFAULT_EXPIRED_DAYS = 7;

    private AppContext context;

    public ExpiredUrlCleaner(AppContext context) {
        this.context = context;
    }

    @Override
    protected TaskQueue getMessageQueue() {
        return this.context.getQueue();
    }

    @Override
    public void handle(Message2 message) {
        TaskMessage taskMessage = (TaskMessage) message;
        Map<String, String> params = taskMessage.getParams();
        // A message missing either parameter is logged and dropped without requeueing; non-numeric
        // values throw NumberFormatException, which is not caught here.
        if (params == null || params.get("siteId") == null || params.get("startIndex") == null) {
            LogUtil.error(Messages.format("common.param.error2"));
            return;
        }
        long siteId = Long.parseLong(params.get("siteId"));
        int startIndex = Integer.parseInt(params.get("startIndex"));
        // The window end is 500 past the start, e.g. start 1000 gives end 1500.
        int endIndex = startIndex + 500;
        try {
            this.cleanExpiredUrls(siteId, startIndex, endIndex);
        } catch (IOException e) {
            ErrorLogger.logError(e);
        }
    }

    private void cleanExpiredUrls(long siteId, int startIndex, int endIndex) throws IOException {
        // Rows already set to -44 fall outside this range, so each later page skips URLs that
        // earlier pages expired.
        String query = "select id from " + Crawler_CrawlUrlTable.class.getName() + " where siteId==" + siteId + " & status<0 & status>" + -44;
        List<String> ids = this.context.getDataRepository().queryPage(query, startIndex, endIndex);
        if (ids == null || ids.isEmpty()) {
            return;
        }
        query = "select from " + Crawler_CrawlUrlTable.class.getName() + " where :p.contains(id)";
        @SuppressWarnings("unchecked")
        List<Crawler_CrawlUrlTable> urls = this.context.getDataRepository().queryWithParam(query, ids);
        Integer expiredDays = this.context.getSiteTableDao().getSite(siteId).getExpiredDaysUrl();
        if (expiredDays == null || expiredDays < 1) {
            expiredDays = DEFAULT_EXPIRED_DAYS;
        }
        Date currentDate = new Date();
        int cleaned = 0;
        for (Crawler_CrawlUrlTable item : urls) {
            Date updateDate = item.getUpdateDate();
            // A URL that was never updated is aged from its creation date.
            if (updateDate == null) {
                updateDate = item.getCreateDate();
            }
            // Strictly greater: with 7 days, an age of 7 days and 23 hours counts as 7 and is
            // kept, while 8 full days expires it.
            if (daysBetween(currentDate, updateDate) > expiredDays) {
                item.setStatus(-44);
                item.setIsInvalid(true);
                this.context.getDataRepository().save(item);
                cleaned++;
            }
        }
        // Queues the next page, starting where this one ended less the rows it marked -44, which
        // have left the query's result.
        this.submitUpdateRequest(siteId, endIndex - cleaned);
    }

    private static final long daysBetween(Date a, Date b) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(a);
        long startMillis = calendar.getTimeInMillis();
        calendar.setTime(b);
        long endsMillis = calendar.getTimeInMillis();
        // Floors the absolute difference to whole days, so 47 hours gives 1 and argument order
        // does not matter.
        return Math.abs(endsMillis - startMillis) / (1000 * 60 * 60 * 24);
    }

    /**
     * Carries the retry mode as the R3 constant's name string and posts to the same queue that
     * getMessageQueue returns.
     */
    public final void submitUpdateRequest(long siteId, int startIndex) {
    	Map<String, String> params = new HashMap<String, String>();		
		params.put("siteId", String.valueOf(siteId));		
		params.put("startIndex", String.valueOf(startIndex));
		
		TaskMessage taskMessage = TaskMessage.builder()
				.type(TaskType.UPDATE_URL)			
				.retryMode(RetryMode.R3.name())
				.params(params)
				.build();
		
		this.context.getQueue().enqueue(taskMessage);
    }
}
