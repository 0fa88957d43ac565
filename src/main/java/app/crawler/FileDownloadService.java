/*
 * Serves file-download data for sites. A file's size comes from the cache, or on a miss from the
 * Hadoop port, with the result written back to the cache. downloadFile deletes the status record
 * for the file, and queryFiles pages status records newest first and returns them as JSON. Files
 * are keyed by the SPIDER_FILE_DOWNLOAD resource type and the decimal text of the file id.
 */
package app.crawler;

import com.soso.common.datastore.Text;
import com.soso.crawler.model.Crawler_FileDownloadStatusTable;

import java.util.Date;
import java.util.List;

public final class FileDownloadService implements FileDownloadApi {
    
    private AppContext context;

    public FileDownloadService(AppContext context) {
        this.context = context;
    }

    /**
     * 获取Hadoop的文件大小
     * @param fileId
     * @return {@link Integer}
     */
    @Override
    public Integer getFileSize(Long fileId) {
        Integer size = 0;
        String type = ResourceType.SPIDER_FILE_DOWNLOAD.name();
        String typeId = fileId+"";
        CacheManager cachePort = this.context.getCache();

        // Only a cached count above zero is used as the size; a count of 0 falls through to the
        // Hadoop lookup on every call.
        if(cachePort.countEntries(type, typeId) > 0) {
            size = cachePort.countEntries(type, typeId);
        } else {
            IHadoopConnectPort hadoopConnetPort = this.context.getHadoopConnectPort();
            size = hadoopConnetPort.fetchFileSize(type, typeId);
            cachePort.updateStatusDetail(size, type, typeId);
        }

        return size;
    }

    /**
     * 根据参数下载文件
     * @param fileId
     * @return {@link boolean}
     */
    @Override
    public boolean downloadFile(Long fileId) {
        String typeId = fileId+"";
        
        DataAccess resPort = this.context.getPool().getStore();
        resPort.deleteRecord(
            fileId,
            Crawler_FileDownloadStatusTable.class.getName(),
            ResourceType.SPIDER_FILE_DOWNLOAD.name(),
            typeId,
            0);

        return true;
    }

    /**
     * 获取文件列表
     * @param siteId 站点id
     * @param offset
     * @param pageSize
     * @return {@link String}
     */
    @Override
    public String queryFiles(Long siteId, Integer offset, Integer pageSize) {
        DataRepository repository = this.context.getDataRepository();
        
        String sqlGetId = "select id from "+ Crawler_FileDownloadStatusTable.class.getName();
        if(siteId != null) {
            sqlGetId += " where siteId==" + siteId;
        }        
        sqlGetId += " order by createDate desc";
        // The third argument is offset plus pageSize, so offset 20 and pageSize 10 ask for rows 20
        // to 30; both must be non-null because the sum unboxes them.
        List<Object> idList = repository.queryPage(sqlGetId, offset, offset+pageSize);
        
        if(idList==null || idList.isEmpty()) {
            return null;
        }
        
        // This second query loads the full records whose id is in the page of ids bound to :p.
        String sql = "select from "+ Crawler_FileDownloadStatusTable.class.getName() + " where :p.contains(id)";
        List<Object> dataList = repository.queryWithParam(sql, idList);
        
        if(dataList == null || dataList.isEmpty()) {
            return null;
        }
        
        JsonBuilder jsonBuilder = new JsonBuilder();
        // Dates are written in the time zone from the config store, Text values go through their
        // own adapter, and Doubles use the pattern #,##0.00.
        jsonBuilder.registerTypeAdapter(Date.class, new DateSerializer(this.context.getConfigStore().getTimeZone()));
        jsonBuilder.registerTypeAdapter(Text.class, new TextAdapter());
        jsonBuilder.registerTypeAdapter(Double.class, new NumberFormatAdapter("#,##0.00"));
        jsonBuilder.create();
        
        return JsonUtil.toJson(dataList, jsonBuilder);
    }
}
