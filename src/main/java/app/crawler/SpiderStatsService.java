/*
 * Answers crawl-statistics queries by fetching the statistics service from the context's component
 * registry on each call and returning its result directly, either a JSON string or an Integer. No
 * state is kept besides the context, which is also handed to BaseApi through getContext.
 */
package app.crawler;

import java.io.Serializable;

/**
 * 蜘蛛池的API接口，提供访问爬取统计结果
 *
 */
public class SpiderStatsService extends BaseApi implements Serializable {
    private static final long serialVersionUID = 179012093341841511L;
    private AppContext context;
    
    /**
     * 构造函数
     * @param context 传入AppContext
     */
    public SpiderStatsService(AppContext context){
        this.context = context;
    }
    
    /**
     * 按日分页查询爬取统计，返回JSON字符串
     */
    public String queryDay(Long siteId, Long startDate, String worker,
            Integer pageNum, Integer pageSize) {
    	// The start date, worker and paging values go to getStatisticsPage, and the string it
    	// builds is returned without further parsing.
    	return context.getComponentRegistry().getStatisticsService().
                        getStatisticsPage(startDate, worker, pageSize, pageNum);
    }
    
    /**
     * 查询某日的统计数
     */
    public Integer queryDayOne(Long siteId, Long startDate, String worker) {
    	return context.getComponentRegistry().getStatisticsService()
                            .increaseCount(startDate, worker);
    }
    
    /**
     * 查询爬取率，返回JSON字符串
     */
    public String querySpiderRate(Long siteId) {
    	return context.getComponentRegistry()
                                .getStatisticsService().getStatisticsJson();
    }
    
    /**
     * 按给定参数查询爬取率，返回JSON字符串
     */
    public String querySpiderRateNew(Long siteId, long scrdRate) {
    	return context.getComponentRegistry().getStatisticsService()
                                    .getStatisticsSince(scrdRate);
    }

    /**
     * Returns the context passed to the constructor, which is never replaced afterwards.
     */
    @Override
    protected AppContext getContext() {
        return context;
    }
}
