/*
 * Exposes queue data operations as an API backed by the AppContext given at construction. On each
 * call it looks up the queue data service from that context's component registry.
 */
package app.crawler;

import com.soso.web.jsonrpc.bo.CrawlDataBo;

import java.io.Serializable;

public class QueueService extends BaseApi implements Serializable {
	private static final long serialVersionUID = 179012093341841511L;
	private AppContext crawlerContext;
	
	public QueueService (AppContext crawlerContext) {
		this.crawlerContext = crawlerContext;
	}
	
	@Override
    protected AppContext getContext() {
        return this.crawlerContext;
    }
	
	/** 분석텍스트 조회 */
	public String query(Long dataId, CrawlDataBo dataBo){
	    return crawlerContext.getComponentRegistry().getQueueDataService().queryData(dataBo.getCrawlDataVo());
	}
	
	public Integer count (Long userId, Long queueId) {
	    return crawlerContext.getComponentRegistry().getQueueDataService().countData(queueId);
	}
	
	public Boolean statistic (Long userId, Long queueId) {
        return crawlerContext.getComponentRegistry().getQueueDataService().statisticData(queueId);
    }
	
	/** 데이터 디테일조회 */
    public String detail(Long userId, Long dataId){
        return crawlerContext.getComponentRegistry().getQueueDataService().detailData(dataId);
    }
    
    /** 데이터 삭제 */
    public Boolean remove(Long userId, Long queueId, String dataIdsStr){
        // Missing input counts as success: a null queue id returns true without calling the
        // service.
        if (queueId == null || queueId.equals("")) {
            return true;
        }
        
        if (dataIdsStr == null || dataIdsStr.equals("")) {
            return true;
        }
        
        // Ids arrive as a comma-separated string, e.g. "3,7" becomes {3L, 7L}. Any non-numeric
        // piece makes Long.valueOf throw NumberFormatException.
        String[] arr = dataIdsStr.split(",");
        int len = arr.length;
        // Guards input such as "," that splits into no pieces.
        if(len == 0) {
            return true;
        }
        
        Long[] dataIds = new Long[len];
        for(int i = 0; i < len; i++) {
            dataIds[i] = Long.valueOf(arr[i]);
        }        
        
        return crawlerContext.getComponentRegistry().getQueueDataService().removeData(queueId, dataIds);
    }
    
	/** 지정한 큐를 삭제 */
    public Boolean remove(Long userId, Long queueId){
        if (queueId == null || queueId.equals("")) {
            return true;
        }
        
        // This overload takes no data ids and removes the whole queue by id.
        return crawlerContext.getComponentRegistry().getQueueDataService().removeById(queueId);
    }
    
    /** deployData api */
    public String deploy(Long hostId, Long applicateId, Long queueId) {
        // A missing application or queue id returns the formatted error message instead of a
        // deploy result.
        if (applicateId == null || applicateId.equals("") || queueId == null) {
            return Messages.format("common.system.errors");
        }

        return crawlerContext.getComponentRegistry().getQueueDataService().deployData(applicateId, queueId);
    }

}
