package app.crawler;

import com.soso.crawler.model.Crawler_HttpRequestTable;

import java.util.List;

/**
 * Storage of HTTP requests and of per-URL records with their hash values.
 */
public interface RequestStore {
	
	boolean hasMatch(Long sessionId, String url);

	SessionState findSession(Long sessionId);

	Long insertRequest(Crawler_HttpRequestTable table);
	
	Long saveRequest(Crawler_HttpRequestTable request);

	Crawler_HttpRequestTable findRequest(Long requestId);

	boolean deleteRequest(Long requestId);

	List<Crawler_HttpRequestTable> listRequests();

	/**
	 * Returns the id of the new record.
	 */
	Long insertUrlRecord(String url, String hash, String getType);

	Long updateRecord(Long id, String url, String hash);
}
