package app.crawler;

import com.soso.crawler.model.Crawler_FileDownloadStatusTable;

/**
 * File download status records (implemented by DownloadStatusDao, which DaoFactory builds).
 */
public interface RecordDao {

	void save(Crawler_FileDownloadStatusTable record);

	Crawler_FileDownloadStatusTable findById(Long id);
}
