/*
 * Passes statistic updates through the task queue. reportStatistic packs a count, type and remark
 * into a STATISTIC message with retry mode R1 and enqueues it. handle later unpacks those
 * parameters and applies them to the cache's status detail. Both sides use the same context queue.
 */
package app.crawler;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报统计
 *
 */
public final class StatisticReporter extends AbstractTaskHandler {
    private AppContext context ;

    public StatisticReporter(AppContext context) { this.context = context ; }

    public void handle(Message2 msg) {
        // The message must be a TaskMessage, and num must parse as an int; a missing num throws
        // NumberFormatException.
        Map<String, String> params = ((TaskMessage)msg).getParams() ;
        int num = Integer.parseInt(params.get("num")) ;
        String statisticType = params.get("statisticType") ;
        String remark = params.get("remark") ;
        context.getCache().updateStatusDetail(num, statisticType, remark);
    }

    public void reportStatistic(int num,String statisticType,String remark){
        Map<String, String> params = new HashMap<String, String>();
        // num travels as a decimal string because the params map holds only strings.
        params.put("num",String.valueOf(num));
        params.put("statisticType",statisticType);
        params.put("remark", remark);
        TaskMessage msg = TaskMessage.builder().type(TaskType.STATISTIC).retryMode(RetryMode.R1.name()).params(params).build() ;
        context.getQueue().enqueue(msg) ;
    }
    @Override
    protected TaskQueue getMessageQueue() { return context.getQueue(); }
}
