/*
 * Stores and retrieves crawler HTTP request records through JDO, and keeps a cache of SessionState
 * views keyed by the record id's string form. Reads open a PersistenceManager and close it in
 * finally; updates and deletes evict the record's cache entry so the next findSession rebuilds it
 * from storage, and saveRequest and deleteRequest also notify the notifier.
 */
package app.crawler;

import com.soso.common.datastore.Text;
import com.soso.crawler.model.Crawler_HttpRequestTable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.FetchGroup;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;

public final class CrawlerRequestRepository implements RequestStore {

	private AppContext serviceContext;

	public CrawlerRequestRepository(AppContext serviceContext) {
		this.serviceContext = serviceContext;
	}

	@Override
	public boolean hasMatch(Long requestId, String name) {
		PersistenceManager manager = serviceContext.getDataRepository().getPersistenceManager();
		try {
			// name is bound as a parameter instead of being concatenated into the filter
			Query query = manager.newQuery(Crawler_HttpRequestTable.class, "name == nameParam");
			query.declareParameters("String nameParam");
			List<?> results = (List<?>) query.execute(name);
			if (results == null || results.isEmpty()) {
				return false;
			}
			if (requestId == null) {
				return true;
			}
			for (Crawler_HttpRequestTable t : (List<Crawler_HttpRequestTable>) results) {
				if (!t.getId().equals(requestId)) {
					return true;
				}
			}
			return false;
		} finally {
			manager.close();
		}
	}

	@Override
	public SessionState findSession(Long requestId) {
		SessionState entry = null;
		// requestId must be non-null because its string form is the cache key.
		if (serviceContext.getAppComponents().getCrawlerCache().hasValue(requestId.toString())) {
			entry = serviceContext.getAppComponents().getCrawlerCache().getValue(requestId.toString());
		} else {
			PersistenceManager manager = serviceContext.getDataRepository().getPersistenceManager();
			try {
				Crawler_HttpRequestTable find = serviceContext.getDataRepository()
						.getById(manager, Crawler_HttpRequestTable.class, requestId);
				if (find != null) {
					entry = toCacheEntry(find);
				}
			} finally {
				manager.close();
			}
			// The entry is cached even when no record was found, in which case null is stored.
			serviceContext.getAppComponents().getCrawlerCache().putValue(requestId.toString(), entry);
		}
		return entry;
	}

	private SessionState toCacheEntry(Crawler_HttpRequestTable t) {
		// Stays null, not an empty map, when the record has no stored headers.
		Map<String, String> headers = null;
		if (t.getRequestHeaders() != null) {
			String headersStr = t.getRequestHeaders().getValue();
			headers = new HashMap<String, String>();
			// Lines may end in CRLF, LF or CR, and each is split at its first colon only: "Accept:
			// text/html\nX-T: a:b" yields Accept=text/html and X-T=a:b. Lines without a colon are
			// dropped, and a repeated name keeps its last value.
			for (String line : headersStr.split("\r\n|\n|\r")) {
				String[] keyValue = line.split(":", 2);
				if (keyValue.length == 2) {
					headers.put(keyValue[0].trim(), keyValue[1].trim());
				}
			}
		}
		SessionState sessionId = new SessionState();
		sessionId.setSessionId(t.getId());
		sessionId.setUserName(t.getName());
		sessionId.setTicket(t.getUserAgent());
		sessionId.setPath(t.getMethod());
		sessionId.setLocale(t.getEncoding());
		sessionId.setTimeout(t.getTimeout());
		sessionId.setHeaders(headers);
		sessionId.setUuid(t.getUuid());
		return sessionId;
	}

	@Override
	public Long createRequest(String name, String encoding, String headers) {
		// make sure the name unique
		String testName = name;
		// Tries name, then name_1 through name_20, then name_ plus the current millisecond time
		// until no record uses it; with "job" and "job_1" taken, the result is "job_2".
		for (int i = 1; hasMatch(null, testName); i++) {
			if (i <= 20) {
				testName = name + "_" + i;
			} else {
				testName = name + "_" + System.currentTimeMillis();
			}
		}
		Crawler_HttpRequestTable t = new Crawler_HttpRequestTable();
		t.setName(testName);
		t.setEncoding(encoding);
		if (!(headers == null || "".equals(headers))) {
			t.setRequestHeaders(new Text(headers));
		}
		// New records default to GET with a timeout of 6.
		t.setMethod(HttpMethod.GET.name());
		t.setTimeout(6);
		return insertRequest(t);
	}

	@Override
	public Long insertRequest(Crawler_HttpRequestTable t) {
		Date curDate = new Date();
		t.setCreateDate(curDate);
		t.setUpdateDate(curDate);
		serviceContext.getDataRepository().save(t);
		return t.getId();
	}

	@Override
	public Long updateRequest(Long requestId, String encoding, String headers) {
		// findRequest throws ServiceException for an unknown id, so req is non-null below.
		Crawler_HttpRequestTable req = findRequest(requestId);
		req.setEncoding(encoding);
		// Headers are overwritten only by a non-empty value, so passing null or an empty string
		// keeps the stored ones.
		if (!(headers == null || "".equals(headers))) {
			req.setRequestHeaders(new Text(headers));
		}
		req.setUpdateDate(new Date());
		serviceContext.getDataRepository().update(req);
		serviceContext.getAppComponents().getCrawlerCache().removeValue(req.getId().toString());
		return req.getId();
	}

	@Override
	public Long saveRequest(Crawler_HttpRequestTable t) {
		Crawler_HttpRequestTable req = findRequest(t.getId());
		if (req == null) {
			throw new ServiceException("not found Crawler_HttpRequestTable(id=" + t.getId() + ").");
		}
		t.setUpdateDate(new Date());
		// The stored createDate is copied onto the incoming object so that saving cannot change
		// it.
		t.setCreateDate(req.getCreateDate());
		req = (Crawler_HttpRequestTable) serviceContext.getDataRepository().update(t);
		serviceContext.getAppComponents().getCrawlerCache().removeValue(req.getId().toString());
		serviceContext.getNotifier().requestChanged(req.getId());
		return req.getId();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Crawler_HttpRequestTable> listRequests() {
		List<Crawler_HttpRequestTable> results;
		String sql = "select from " + Crawler_HttpRequestTable.class.getName() + " order by createDate desc";
		PersistenceManager manager = serviceContext.getDataRepository().getPersistenceManager();
		try {
			// Adding requestHeaders to the fetch group loads it before the detached copies are
			// made, so it stays readable after the manager is closed.
			FetchGroup fg = manager.getFetchGroup(Crawler_HttpRequestTable.class, "serializedField");
			fg.addMember("requestHeaders");
			manager.getFetchPlan().addGroup("serializedField");
			results = (List<Crawler_HttpRequestTable>) serviceContext.getDataRepository().queryList(manager, sql);
			if (results != null && !results.isEmpty()) {
				results = (List<Crawler_HttpRequestTable>) manager.detachCopyAll(results);
			}
		} finally {
			manager.close();
		}
		return results;
	}

	@Override
	public Crawler_HttpRequestTable findRequest(Long findId) {
		Crawler_HttpRequestTable t = null;
		PersistenceManager manager = serviceContext.getDataRepository().getPersistenceManager();
		try {
			FetchGroup fg = manager.getFetchGroup(Crawler_HttpRequestTable.class, "serializedField");
			fg.addMember("requestHeaders");
			manager.getFetchPlan().addGroup("serializedField");
			t = serviceContext.getDataRepository().getById(manager,
					Crawler_HttpRequestTable.class, findId);
		} finally {
			manager.close();
		}
		// This method never returns null; a missing id surfaces as ServiceException.
		if (t == null) {
			throw new ServiceException("Object with id \"" + findId + "\" not found ! ");
		}
		return t;
	}

	@Override
	public boolean deleteRequest(Long requestId) {
		// deleteObject's return value supplies the id for the change notification; the method
		// either returns true or throws.
		Crawler_HttpRequestTable t = (Crawler_HttpRequestTable) serviceContext.getDataRepository().deleteObject(Crawler_HttpRequestTable.class, requestId);
		serviceContext.getAppComponents().getCrawlerCache().removeValue(requestId.toString());
		serviceContext.getNotifier().requestChanged(t.getId());
		return true;
	}
}
