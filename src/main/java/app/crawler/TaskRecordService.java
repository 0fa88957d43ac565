/*
 * Task-record endpoints that pass saving and querying straight to the context's engine task record
 * port, forwarding the saved fields unchanged and returning the port's result as is.
 */
package app.crawler;

import java.io.Serializable;

public class TaskRecordService extends BaseApi implements Serializable {
    
    private static final long serialVersionUID = 3078691503005481617L;
    
    private AppContext context;
    
    public TaskRecordService(AppContext context) {
        this.context = context;
    }
    
    public Long save(Long id, Long siteId, Long taskId, Integer status, Integer code, Integer messageStatus, Integer messageCode, Long useTimes) {
        IEngineTaskRecordPort taskRecordPort = context.getTaskRecordPort();
        return taskRecordPort.saveRecord(siteId, taskId, status, code, messageStatus, messageCode, useTimes);
    }
    
    /**
     * Returns the port's String result, looked up by crawler id.
     */
    public String query(Long recordId, Long crawlerId) {
        IEngineTaskRecordPort taskRecordPort = context.getTaskRecordPort();
        return taskRecordPort.queryRecord(crawlerId);
    }

    @Override
    protected AppContext getContext() {
        return this.context;
    }
}
