/*
 * Exposes the context's log file access: metadata for a log file, a page of a file's items as
 * JSON, and a file's length. None of the three uses callerId.
 */
package app.crawler;

import java.io.IOException;
import java.io.Serializable;

public class LogService extends BaseApi implements Serializable {

	private static final long serialVersionUID = -4038275329651405411L;
	private AppContext context;

	public LogService(AppContext context) {
		this.context = context;
	}

	public String query(Long callerId, int lines, String logFileName){
		// lines and logFileName go straight to getMeta and the result is serialized to JSON.
		return JsonUtil.toJson(context.getLogFileAccess().getMeta(lines, logFileName));
	}

	public String readLogFile(Long callerId, String filePath, int limit, long offset) throws IOException {
		// limit and offset pass unchanged to queryItems; the declared IOException propagates to
		// the caller.
		return  JsonUtil.toJson(context.getLogFileAccess().queryItems(filePath, limit, offset));
	}
	public Long readLogFilePointer(Long callerId, String filePath) throws IOException {
		return  context.getLogFileAccess().getLength(filePath);
	}
	@Override
	protected AppContext getContext() {
		return context;
	}

}
