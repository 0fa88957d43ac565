package app.crawler;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soso.crawler.model.Crawler_CrawlDataTable;
import com.soso.crawler.model.Crawler_DeployTable;

import java.util.Collections;
import java.util.List;

/**
 * Fills ComponentRegistry's queueDataService slot: a queue is a site's crawled data
 * (Crawler_CrawlDataTable rows of that site), read through the site data DAO (CrawlDao).
 */
public class QueueDataServiceImpl implements QueueDataService {

    /**
     * JDOQL over every data row of one site; the queue id is bound to :siteId, so removeById and
     * deployData cover the whole site.
     */
    private static final String QUEUE_DATA = "SELECT FROM " + Crawler_CrawlDataTable.class.getName()
            + " WHERE siteId == :siteId";

    private final AppContext context;

    public QueueDataServiceImpl(AppContext context) {
        this.context = context;
    }

    /**
     * The query object holds "queueId", and optionally "dateOrder" ("asc" or newest first),
     * "start" (0) and "pageSize" (20).
     */
    @Override
    public String queryData(String crawlDataVo) {
        // A missing queueId throws, because vo.get gives null. The other keys fall back to
        // defaults: {"queueId":5} reads with start 0 and page size 20.
        JsonObject vo = JsonParser.parseString(crawlDataVo).getAsJsonObject();
        Long queueId = vo.get("queueId").getAsLong();
        String dateOrder = vo.has("dateOrder") ? vo.get("dateOrder").getAsString() : null;
        Integer start = vo.has("start") ? vo.get("start").getAsInt() : 0;
        Integer pageSize = vo.has("pageSize") ? vo.get("pageSize").getAsInt() : 20;
        return context.getDaoFactory().getCrawlDao().querySite(queueId, dateOrder, start, pageSize);
    }

    @Override
    public Integer countData(Long queueId) {
        return context.getDaoFactory().getCrawlDao().countBySite(queueId);
    }

    @Override
    public Boolean statisticData(Long queueId) {
        return context.getDaoFactory().getCrawlDao().hasStatistic(queueId);
    }

    @Override
    public String detailData(Long dataId) {
        Crawler_CrawlDataTable data = context.getCrawlDataService().findDataRecord(dataId);
        if (data == null) {
            return null;
        }
        // The formatter takes a list and a site id; a one-element list renders just this row.
        return new JsonDataFormatter(context).render(Collections.singletonList(data), data.getSiteId());
    }

    @Override
    public Boolean removeData(Long queueId, Long[] dataIds) {
        for (Long dataId : dataIds) {
            Crawler_CrawlDataTable data = context.getDataRepository().getById(Crawler_CrawlDataTable.class, dataId);
            // Unknown ids and rows of another site are skipped silently, and the result is true
            // either way.
            if (data != null && queueId.equals(data.getSiteId())) {
                context.getDataRepository().deleteObject(Crawler_CrawlDataTable.class, dataId);
            }
        }
        return true;
    }

    @Override
    public Boolean removeById(Long queueId) {
        context.getDataRepository().deleteByQueryWithParams(QUEUE_DATA, queueId);
        return true;
    }

    /**
     * The deploy's plug-in gets each row's id as the key and its data; each row's deploy log gets
     * the deploy with 1 when the plug-in ran, -1 when it failed. Returns the last plug-in result,
     * null for an empty queue.
     */
    @Override
    @SuppressWarnings("unchecked")
    public String deployData(Long applicateId, Long queueId) {
        Crawler_DeployTable deploy = context.getDeployTableDao().findById(applicateId);
        if (deploy == null) {
            // An unknown deploy returns the localized error text, not null.
            return Messages.format("common.system.errors");
        }
        List<Crawler_CrawlDataTable> rows = context.getDataRepository().queryList(QUEUE_DATA, queueId);
        String result = null;
        for (Crawler_CrawlDataTable row : rows) {
            Crawler_CrawlDataTable data = context.getCrawlDataService().findDataRecord(row.getId());
            // A row without data hands the plug-in a null content.
            String content = data.getData() == null ? null : data.getData().getValue();
            // Starts as failed, so a plug-in exception leaves -1 in the deploy log; every row gets
            // a log entry either way.
            int status = -1;
            try {
                result = context.getPluginDeployer().deployPlugin(context, deploy.getDeployPluginId(),
                        String.valueOf(data.getId()), content, null, null, null, null);
                status = 1;
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
            context.getCrawlDataService().updateCrawlData(data, applicateId, status);
        }
        // This is the last successful result; if the last row fails, the previous row's result is
        // returned.
        return result;
    }
}
