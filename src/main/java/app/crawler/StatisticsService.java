/*
 * Serves crawler statistics as JSON strings, either from in-memory records held by the app
 * context's region or from persisted rows fetched through the statistic DAO. In-memory records are
 * Long arrays filtered by their first element against a time cutoff. Both DAO-backed methods key
 * counts by the current day in the config store's time zone, with the account id appended when
 * given. Each JSON method sets up its own JsonBuilder and calls create before handing it to
 * JsonUtil.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_StatisticTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class StatisticsService implements StatisticsApi {

    private AppContext appContext;

    /**
     * The region, DAO and config store are read through this context on every call.
     */
    public StatisticsService(AppContext appContext){
        this.appContext=appContext;

    }

    @Override
    public String getStatisticsJson() {
        List<Long[]> statisticInMemory = appContext.getRegion().getRecords();

        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.create();
        return JsonUtil.toJson(statisticInMemory, jsonBuilder);
    }

    @Override
    public String getStatisticsSince(long timeRegionEnds) {

        List<Long[]> statisticResult = new ArrayList<Long[]>();

        List<Long[]> statisticInMemory = appContext.getRegion().getRecords();

        // Walks from newest to oldest, so the result is in reverse order.
        for(int i = statisticInMemory.size()-1; i>=0; i--) {
            // The test is strict: with a cutoff of 1000, a record starting with 1000 is left out
            // and one starting with 1001 is kept.
            if (statisticInMemory.get(i)[0] > timeRegionEnds) {
                statisticResult.add(statisticInMemory.get(i));
            }
        }

        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.create();
        return JsonUtil.toJson(statisticResult, jsonBuilder);
    }

    @Override
    public Integer increaseCount(Long accountId, String uploadProgramCode){

        StatisticDao statisticDao = appContext.getStatisticDao();
        Date now = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        fmt.setTimeZone(appContext.getConfigStore().getTimeZone());
        // The key is the current date in the config store's time zone, for example "2020-01-31", with "_"
        // and the account id appended when one is given.
        String businessDate = fmt.format(now);
        if(accountId!=null){
            businessDate+="_"+accountId;
        }
        return statisticDao.countStatistics(uploadProgramCode,businessDate);
    }

    @Override
    public String getStatisticsPage(Long accountId, String uploadProgramCode,
                                    Integer pageSize,Integer pageIndex){

        StatisticDao statisticDao = appContext.getStatisticDao();
        // The offset is pageIndex times pageSize, so pages count from zero; pageSize 20 with
        // pageIndex 2 skips 40 rows. Both must be non-null, because the multiplication unboxes
        // them. Only rows whose status matches RecordStatus.D's name are requested.
        List<Crawler_StatisticTable> statisticList=statisticDao.listStatistics(accountId,uploadProgramCode,
            RecordStatus.D.name(),pageIndex*pageSize,pageSize);

        // A null result is treated as an empty page, so today's summary row is still returned.
        if(statisticList==null){
            statisticList=new ArrayList<Crawler_StatisticTable>();
        }

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        fmt.setTimeZone(appContext.getConfigStore().getTimeZone());
        Date now = new Date();
        String businessDate=fmt.format(now);
        if(accountId!=null){
            businessDate+="_"+accountId;
        }


        // Today's row is built from the live count, and its date is the plain day without the
        // account suffix.
        Crawler_StatisticTable statisticVO =new Crawler_StatisticTable();
        Integer count= statisticDao.countStatistics(uploadProgramCode,businessDate);
        statisticVO.setCount(count);
        statisticVO.setDate(fmt.format(now));
        statisticVO.setCreateDate(now);
        List<Crawler_StatisticTable> result = new ArrayList<Crawler_StatisticTable>();
        result.add(statisticVO);
        result.addAll(statisticList);

        // Today's row, added first, ends up last, after the DAO rows in reverse of their returned
        // order.
        Collections.reverse(result);

        JsonBuilder jsonBuilder = new JsonBuilder();
        // Dates are written in the config store's time zone so they match the business date used for the
        // count.
        jsonBuilder.registerTypeAdapter(Date.class, new DateSerializer(appContext.getConfigStore().getTimeZone()));
        jsonBuilder.create();
        return JsonUtil.toJson(result, jsonBuilder);
    }
}
