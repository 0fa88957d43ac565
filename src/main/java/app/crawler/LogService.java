package app.crawler;

import java.io.Serializable;

public class LogService extends BaseApi implements Serializable {

	private static final long serialVersionUID = -4038275329651405411L;
	private AppContext manager;

	public LogService(AppContext manager) {
		this.manager = manager;
	}

	public String query(Long callerId, int lines, String logFileName){
		return manager.getServices().getLogStore().readLines(lines, logFileName);
	}

	public String readLogFile(Long callerId, String filePath, int limit, long offset){
		return  manager.getServices().getLogStore().readLines(filePath, limit, offset);
	}
	public Long readLogFilePointer(Long callerId, String filePath){
		return  manager.getServices().getLogStore().readFilePointer(filePath);
	}
	@Override
	protected AppContext getContext() {
		return manager;
	}

}
