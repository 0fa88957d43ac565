package app.crawler;

import com.soso.common.jdo.model.QueueTaskTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;

public class TaskQueue2 implements QueueStoreApi {
	private StoreHolder store;
	private int concurrency;
	private int batchSize = 15;
	public TaskQueue2(StoreHolder store){
		this.store = store;
	}

	@Override
	public void enqueue(String key, String name, QueueTask task) {
		QueueTaskTable queueTask = new QueueTaskTable();
		queueTask.setCreateDate(new Date());
		queueTask.setQueueTask(task);
		queueTask.setQueueName(name);
		queueTask.setQueueKey(key);
		
		store.getDataRepository().save(queueTask);
		
	}

	@Override
	public void enqueueAll(String key, String name, List<QueueTask> queueList) {
		for (QueueTask queueTask : queueList) {
			this.enqueue(key, name, queueTask);
		}
	}

	@Override
	public boolean exists(String key) {
		String query = "select from " + QueueTaskTable.class.getName() + " where queueKey=='" + key+"'";
		long rows = store.getDataRepository().countByQuery(query);
		if(rows > 0){
			return true;
		}
		return false;
	}

	@Override
	synchronized public List<QueueTask> dequeue(String key, String name, int count) {
		String query = "select from " + QueueTaskTable.class.getName() + " where queueKey=='" + key+"'";

		List<QueueTask> queue = null;
		PersistenceManager pm = store.getDataRepository().getPersistenceManager();
		
		try {
			pm.getFetchGroup(QueueTaskTable.class, "serializedField").addMember("queueTask");
			pm.getFetchPlan().addGroup("serializedField");
			
			List<?> results = store.getDataRepository().queryPage(pm, query, 0, count);
			if(results != null && !results.isEmpty()){
				queue = new ArrayList<>();
				for(Object object : results){
					QueueTask queueTask = ((QueueTaskTable)object).getQueueTask();
					queue.add(queueTask);
					
				}
				store.getDataRepository().detachAll(pm, results);
			}
				
			
		} finally {
			pm.close();
		}
		return queue;
	}

	@Override
	public Integer getConcurrency() {
		return this.concurrency;
	}

	@Override
	public void setConcurrency(Integer config) {
		this.concurrency = config;
		
	}

	private boolean enabled;
	@Override
	public boolean isEnabled() {
		return this.enabled;
	}

	@Override
	public void setEnabled(boolean flag) {
		this.enabled = flag;
		
	}
	
	private String resolveKey(String queueKey, Long version){
		String finalKey = queueKey;
		if(version != null){
			finalKey = ">" + version;
		}
		return finalKey;
	}
	@Override
	public boolean activate(String queueKey, Long version) {
		String finalKey = this.resolveKey(queueKey, version);

		QueueConfig queueConfig = store.getQueueConfigRegistry().getEntries().get(finalKey);
		if(queueConfig == null){
			return false;
		}
		queueConfig.setVersion(version);
		queueConfig.setPersisted(true);
		store.getQueueConfigRegistry().getEntries().put(queueConfig.getKey(), queueConfig);
		
		QueueNotifier.forQueue(this).onActivated(queueConfig.getKey());
		
		ConsumerHub.getInstance().notifyUpdate(queueConfig.getKey());

		
		return true;
	}

	@Override
	public boolean deactivate(String queueKey, Long version) {
		String finalKey = this.resolveKey(queueKey, version);

		QueueConfig queueConfig = store.getQueueConfigRegistry().getEntries().get(finalKey);
		if(queueConfig == null){
			QueueConfig baseConfig = store.getQueueConfigRegistry().getEntries().get(queueKey);
			if(baseConfig == null){
				return false;
			}
			queueConfig = baseConfig.copy();
			queueConfig.setVersion(version);
		}else{
			queueConfig.setPersisted(false);
		}
		store.getQueueConfigRegistry().getEntries().put(queueConfig.getKey(), queueConfig);
		
		QueueNotifier.forQueue(this).onDeactivated(queueConfig.getKey());
		QueueStoreRegistry.getInstance().register(queueConfig, this);

		return true;
	}

	@Override
	public int pendingCount(String queueKey, Long version) {
		String finalKey = this.resolveKey(queueKey, version);
		QueueConfig queueConfig = store.getQueueConfigRegistry().getEntries().get(finalKey);
		if(queueConfig == null){
			if(queueKey == null){
				return 0;
			}
			queueConfig = store.getQueueConfigRegistry().getEntries().get(queueKey);
			if(queueConfig == null){
				return 0;
			}
			queueConfig.setVersion(version);
		}
		return QueueStoreRegistry.getInstance().countOf(queueConfig);
	}

	@Override
	public QueueConfigRegistry getConfigRegistry() {
		return this.store.getQueueConfigRegistry();
	}

	@Override
	public void shutdown(Long versionId) {
		Logger2.error("shutdown not implements.");
		
	}

	@Override
	public int getBatchSize() {
		return this.batchSize;
	}

	@Override
	public void setBatchSize(int config) {
		this.batchSize = config;
	}

	@Override
	public boolean isPersistent() {
		return true;
	}

	
}
