/*
 * Saves and loads download-status records through the repository of the context passed in at
 * construction, and stamps each record with the current time before it is stored.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_FileDownloadStatusTable;

import java.util.Date;

public class DownloadStatusDao implements RecordDao {

    private AppContext appContext;

    public DownloadStatusDao(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void save(Crawler_FileDownloadStatusTable record) {
        // Any update date the caller set is overwritten, so the stored time is always the moment
        // of saving.
        record.setUpdateDate(new Date());
        appContext.getDataRepository().save(record);
    }

    @Override
    public Crawler_FileDownloadStatusTable findById(Long id) {
        return appContext.getDataRepository().getById(Crawler_FileDownloadStatusTable.class, id);
    }

}
