/*
 * Keeps the table of queue configurations, keyed by name, that task submission resolves against,
 * and dispatches tasks to the queue runtime. The table is static. Only an instance that finds it
 * unset parses the stream and adds the database queue tables; later instances reuse the table and
 * ignore their stream. putEntry and submitTask add or replace entries at run time. submitTask
 * falls back from the file key to the display name and then to the DEFAULT entry.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_QueueTable;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 큐 설정 레지스트리 */
public class QueueXmlLoader extends QueueXmlParser implements QueueConfigRegistry {
    /** 시스템 컨텍스트 */
    private AppContext context;
    /** 큐 엔트리: 이름 */
    private static Map<String, QueueConfig> queues = null;
    /** 큐 등록대기 */
    private TaskQueue taskQueue;

    /** 생성자 */
    public QueueXmlLoader(AppContext context, InputStream stream) {
        this.context = context;
        // The TaskQueue taken from the context can be replaced later through setTaskQueue.
        this.taskQueue = context.getQueue();
        // Queue file
        if (queues == null) {
            // A missing stream only fails while the table is not yet loaded.
            if(stream == null) {
                throw new NotFoundException("Not found file 'queue.xml'");
            }

            queues = parseStream(stream);
            LogUtil.info("Task queue init success.");

            // A null parse result becomes an empty map, so loadQueueTables and later put calls
            // have a map to write into.
            if (queues == null) {
                 queues = new HashMap<String, QueueConfig>();
            }
            // Shared by every registry and thread that submits tasks, so each call takes its lock.
            queues = Collections.synchronizedMap(queues);
            // Database tables are loaded after the XML parse, so a table with the same name as an
            // XML queue overwrites that entry.
            loadQueueTables();
		}
    }

    /** 초기화 */
    @Override
    public void loadQueueTables() {
        List<Crawler_QueueTable> list = context.getQueueTableManager().listTables();
        if(list != null) {
            for (Crawler_QueueTable item : list) {
                // Rate is built as count/unit text, e.g. rate 10 with unit s gives "10/s".
                String rate = item.getRate() + "/" + item.getRateUnit();
                QueueConfig config = buildEntry(item.getName(), rate, item.getBucketSize(),
                        item.getMaxConcurrent(), null, null, null, true, true, false);
                queues.put(item.getName(), config);
            }
        }
    }

    /** 갱신 */
    @Override
    public void putEntry (String name, String rate, Integer bucketSize, Integer concurrent,
                          Integer retry, Integer age, Integer backoff) {
        QueueConfig config = buildEntry(name, rate, bucketSize, concurrent,
                retry, age, backoff, true, true, false);
        queues.put(name, config);
    }

    /** 처리가능한 엔트리들 */
    @Override
    public Map<String, QueueConfig> getEntries() {
        return this.queues;
    }

    /**
     * 등록대기
     *
     * @param task task
     */
    @Override
    public void submitTask(Resource task) {
        submitTask(task, null, null);
    }

    /**
     * 등록대기
     *
     * @param task task
     * @param data Blob
     */
    @Override
    public void submitTask(Resource task, byte[] data) {
        submitTask(task, data, null);
    }

    /**
     * 등록대기
     *
     * @param task task
     * @param blob Blob
     * @param path 경로
     */
    @Override
    public void submitTask(Resource task, byte[] blob, String path) {
        // 엔트리 조회
        QueueConfig config = queues.get(task.getFileKey());
        // The key is checked again while holding the map's own lock, the same lock the
        // synchronized wrapper uses for its get and put calls.
        if (config == null) {
            synchronized(queues) {
                config = queues.get(task.getFileKey());
                if (config == null) {
                    config = queues.get(task.getDisplayName());
                    if (config == null) {
                        config = queues.get(RetryMode.DEFAULT.name());
                    }
                    // The matched entry is copied, disabled and stamped with the resource id as
                    // its version, then stored under the copy's key, so the shared template entry
                    // stays unchanged.
                    config = config.copy();
                    config.setEnabled(false);
                    config.setVersion(task.getResourceId());
                    queues.put(config.getKey(), config);
                }
            }
        }

        ConfigSource source = context.getConfigSource();
        QueueRuntime.of(source).dispatch(config, new ObjectSessionLoader("", task, blob));
    }

    /**
     * queue 큐 엔트리 위치조회
     *
     * @return ix
     */
    @Override
    public int indexOf(QueueConfig config) {
		return QueueRuntime.of(context.getConfigSource()).indexOf(config);
	}

    /**
     * 제거 (미구현)
     * @param task task
     */
    @Override
    public void purge(Resource task) {
        LogUtil.error("purge(Task task) not implemented");
    }

    /**
     * TaskQueue 조회
     *
     * @return TaskQueue
     */
	@Override
	public TaskQueue getTaskQueue() {
        return this.taskQueue;
    }

    /**
     * TaskQueue 설정
     *
     * @param taskQueue TaskQueue
     */
    @Override
    public void setTaskQueue(TaskQueue taskQueue) {
        this.taskQueue = taskQueue;
    }
}
