/*
 * Implements a queue store on a JDO data repository: each message becomes a QueueTaskTable row
 * tagged with queue key and name, and receiveBatch reads up to count rows for a key and returns
 * their tasks. Queue configurations live in the context's config registry, keyed by queue key or
 * by a version-derived key; refreshEntry, addEntry and pendingCount look a config up there, and
 * the first two write it back before notifying QueueRuntime, ConsumerHub or QueueStoreRegistry.
 * Retry limit, concurrency and running flag are plain fields set by callers.
 */
package app.crawler;

import com.soso.common.jdo.model.QueueTaskTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;

public class JdoQueueStore implements QueueStoreApi {
	private AppContext queueContext;
	private int retryLimit;
	/**
	 * Defaults to 15 until setConcurrency is called.
	 */
	private int concurrency = 15;
	public JdoQueueStore(AppContext queueContext){
		this.queueContext = queueContext;
	}

	@Override
	public void sendMessage(String key, String name, QueueTask task) {
		QueueTaskTable queueTask = new QueueTaskTable();
		queueTask.setCreateDate(new Date());
		queueTask.setQueueTask(task);
		queueTask.setQueueName(name);
		queueTask.setQueueKey(key);
		
		queueContext.getDataRepository().save(queueTask);
		
	}

	@Override
	public void sendBatch(String key, String name, List<QueueTask> queueList) {
		// Saves each task as its own row in list order; there is no batch write.
		for (QueueTask queueTask : queueList) {
			this.sendMessage(key, name, queueTask);
		}
	}

	@Override
	public boolean supportsQueue(String key) {
		// True once at least one row exists for this key, whatever its queue name.
		String query = "select from " + QueueTaskTable.class.getName() + " where queueKey=='" + key+"'";
		long rows = queueContext.getDataRepository().countByQuery(query);
		if(rows > 0){
			return true;
		}
		return false;
	}

	@Override
	synchronized public List<QueueTask> receiveBatch(String key, String name, int count) {
		String query = "select from " + QueueTaskTable.class.getName() + " where queueKey=='" + key+"'";

		List<QueueTask> queue = null;
		PersistenceManager pm = queueContext.getDataRepository().getPersistenceManager();
		
		try {
			// Puts queueTask in a fetch group and activates it so the serialized task loads with
			// each row before detaching.
			pm.getFetchGroup(QueueTaskTable.class, "serializedField").addMember("queueTask");
			pm.getFetchPlan().addGroup("serializedField");
			
			// Offset 0 and count cap the read, e.g. count 10 returns at most 10 tasks.
			List<?> results = queueContext.getDataRepository().queryPage(pm, query, 0, count);
			if(results != null && !results.isEmpty()){
				queue = new ArrayList<>();
				for(Object object : results){
					QueueTask queueTask = ((QueueTaskTable)object).getQueueTask();
					queue.add(queueTask);
					
				}
				// Detaching lets the returned tasks stay usable after the manager is closed below.
				queueContext.getDataRepository().detachAll(pm, results);
			}
				
			
		} finally {
			pm.close();
		}
		// Null, not an empty list, when no row matched.
		return queue;
	}

	@Override
	public Integer getRetryLimit() {
		return this.retryLimit;
	}

	@Override
	public void setRetryLimit(Integer config) {
		this.retryLimit = config;
		
	}

	private boolean running;
	@Override
	public boolean isRunning() {
		return this.running;
	}

	@Override
	public void setRunning(boolean flag) {
		this.running = flag;
		
	}
	
	/**
	 * With a version the key becomes ">" plus the version, e.g. 42 gives ">42", ignoring queueKey;
	 * otherwise queueKey is used as is.
	 */
	private String resolveKey(String queueKey, Long version){
		String finalKey = queueKey;
		if(version != null){
			finalKey = ">" + version;
		}
		return finalKey;
	}
	@Override
	public boolean refreshEntry(String queueKey, Long version) {
		// Returns false when no config exists under the resolved key; otherwise marks it persisted
		// with this version, re-stores it under its own key, persists it and registers that key
		// with the consumer hub.
		String finalKey = this.resolveKey(queueKey, version);

		QueueConfig queueConfig = queueContext.getConfigRegistry().getEntries().get(finalKey);
		if(queueConfig == null){
			return false;
		}
		queueConfig.setVersion(version);
		queueConfig.setPersisted(true);
		queueContext.getConfigRegistry().getEntries().put(queueConfig.getKey(), queueConfig);
		
		QueueRuntime.forStore(this).persist(queueConfig.getKey());
		
		ConsumerHub.getInstance().register(queueConfig.getKey());

		
		return true;
	}

	@Override
	public boolean addEntry(String queueKey, Long version) {
		// A missing versioned config is created as a versioned copy of the base one, while an
		// existing one is marked unpersisted; false only when neither exists.
		String finalKey = this.resolveKey(queueKey, version);

		QueueConfig queueConfig = queueContext.getConfigRegistry().getEntries().get(finalKey);
		if(queueConfig == null){
			QueueConfig baseConfig = queueContext.getConfigRegistry().getEntries().get(queueKey);
			if(baseConfig == null){
				return false;
			}
			queueConfig = baseConfig.copy();
			queueConfig.setVersion(version);
		}else{
			queueConfig.setPersisted(false);
		}
		queueContext.getConfigRegistry().getEntries().put(queueConfig.getKey(), queueConfig);
		
		QueueRuntime.forStore(this).unpersist(queueConfig.getKey());
		QueueStoreRegistry.getInstance().attach(queueConfig, this);

		return true;
	}

	@Override
	public int pendingCount(String queueKey, Long version) {
		// A missing versioned config falls back to a versioned copy of the base config that is
		// counted but never stored; 0 when queueKey is null or neither exists.
		String finalKey = this.resolveKey(queueKey, version);
		QueueConfig queueConfig = queueContext.getConfigRegistry().getEntries().get(finalKey);
		if(queueConfig == null){
			if(queueKey == null){
				return 0;
			}
			queueConfig = queueContext.getConfigRegistry().getEntries().get(queueKey);
			if(queueConfig == null){
				return 0;
			}
			queueConfig = queueConfig.copy();
			queueConfig.setVersion(version);
		}
		return QueueStoreRegistry.getInstance().count(queueConfig);
	}

	@Override
	public QueueConfigRegistry getConfigRegistry() {
		return this.queueContext.getConfigRegistry();
	}

	@Override
	public void removeEntry(Long versionId) {
		LogUtil.error("shutdown not implements.");
		
	}

	@Override
	public int getConcurrency() {
		return this.concurrency;
	}

	@Override
	public void setConcurrency(int config) {
		this.concurrency = config;
	}

	@Override
	public boolean close() {
		return true;
	}

	
}
