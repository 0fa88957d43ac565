package app.crawler;

import com.soso.crawler.model.Crawler_HttpRequestTable;

import java.util.List;

/**
 * Storage of the HTTP request settings (Crawler_HttpRequestTable) the sites are crawled with.
 */
public interface RequestStore {
	
	boolean hasMatch(Long requestId, String name);

	SessionState findSession(Long requestId);

	Long insertRequest(Crawler_HttpRequestTable table);
	
	Long saveRequest(Crawler_HttpRequestTable request);

	Crawler_HttpRequestTable findRequest(Long requestId);

	boolean deleteRequest(Long requestId);

	List<Crawler_HttpRequestTable> listRequests();

	/**
	 * Returns the id of the new record, a GET request under the name made unique.
	 */
	Long createRequest(String name, String encoding, String headers);

	Long updateRequest(Long requestId, String encoding, String headers);
}
