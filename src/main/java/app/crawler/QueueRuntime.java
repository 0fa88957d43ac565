package app.crawler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The task-queue runtime of one queue store: dispatch puts a task into the store under its queue's
 * key, and the consumer threads started by startup take the tasks of every registered queue out of
 * the store and run them, until shutdown stops them and closes the store.
 */
public final class QueueRuntime {

    /** Key under which a ConfigSource gives the queue store. */
    public static final String QUEUE_STORE = "queue.store";

    private static final long IDLE_MILLIS = 200;
    private static final int SHUTDOWN_SECONDS = 10;
    /**
     * Identity keys give one runtime per store instance, even when two stores compare equal.
     */
    private static final Map<QueueStoreApi, QueueRuntime> RUNTIMES = new IdentityHashMap<QueueStoreApi, QueueRuntime>();

    private final QueueStoreApi store;
    /** Keys deactivated by unpersist: not consumed until persisted again. */
    private final Set<String> paused = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Volatile so the consumer thread sees shutdown's write without taking the lock.
     */
    private volatile boolean running;
    private Thread poller;
    private ExecutorService workers;

    private QueueRuntime(QueueStoreApi store) {
        this.store = store;
    }

    public static QueueRuntime forStore(QueueStoreApi store) {
        // Under the map lock, so two callers for the same store get the same runtime.
        synchronized (RUNTIMES) {
            QueueRuntime runtime = RUNTIMES.get(store);
            if (runtime == null) {
                runtime = new QueueRuntime(store);
                RUNTIMES.put(store, runtime);
            }
            return runtime;
        }
    }

    public static QueueRuntime of(ConfigSource source) {
        // The source's value must be a QueueStoreApi; anything else fails the cast.
        return forStore((QueueStoreApi) source.getValue(QUEUE_STORE));
    }

    public void persist(String key) {
        paused.remove(key);
    }

    public void unpersist(String key) {
        paused.add(key);
    }

    public void dispatch(QueueConfig config, QueueTask task) {
        QueueStoreRegistry.getInstance().attach(config, store);
        store.sendMessage(config.getKey(), config.getOriginalName(), task);
        // Counted only after sendMessage returns, so a failing send neither counts nor registers
        // the key.
        QueueStoreRegistry.getInstance().added(config.getKey(), 1);
        // Registers the key so consume polls it even when it was not loaded at startup.
        ConsumerHub.getInstance().register(config.getKey());
    }

    public int indexOf(QueueConfig config) {
        return ConsumerHub.getInstance().indexOf(config.getKey());
    }

    /** Registers the loaded queues and starts the consumer threads. */
    public synchronized void startup() {
        // A second startup is ignored, so each runtime has only one consumer thread and one pool.
        if (running) {
            return;
        }
        for (String key : store.getConfigRegistry().getEntries().keySet()) {
            ConsumerHub.getInstance().register(key);
        }
        running = true;
        // At least one worker, even when the store's concurrency is 0 or negative.
        workers = Executors.newFixedThreadPool(Math.max(1, store.getConcurrency()));
        poller = new Thread(new Runnable() {
            public void run() {
                consume();
            }
        }, "queue-consumer");
        // Daemon, so a runtime that is never shut down does not keep the JVM alive.
        poller.setDaemon(true);
        poller.start();
        LogUtil.info("Task queue consumers started.");
    }

    /** Stops the consumer threads, lets running tasks finish and closes the store. */
    public void shutdown() {
        synchronized (this) {
            // Takes the lock so this cannot interleave with a running startup; consume checks the
            // flag on every key.
            running = false;
        }
        try {
            if (poller != null) {
                // The interrupt wakes the poller from its idle sleep, which ends consume at once.
                poller.interrupt();
                poller.join(SHUTDOWN_SECONDS * 1000L);
            }
            if (workers != null) {
                workers.shutdown();
                // Waits up to 10 seconds; tasks still running after that are not stopped, and the
                // store is closed anyway.
                workers.awaitTermination(SHUTDOWN_SECONDS, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        store.close();
        synchronized (RUNTIMES) {
            // A later forStore for the same store builds a new runtime.
            RUNTIMES.remove(store);
        }
        LogUtil.info("Task queue consumers stopped.");
    }

    private void consume() {
        while (running) {
            int taken = 0;
            for (String key : ConsumerHub.getInstance().keys()) {
                QueueConfig config = store.getConfigRegistry().getEntries().get(key);
                // Running is checked again for each key, so a shutdown stops polling before the
                // next key.
                if (!running || config == null || paused.contains(key)
                        || !ConsumerHub.getInstance().isActive(config.getVersion())) {
                    continue;
                }
                List<QueueTask> tasks;
                try {
                    // Takes at most the concurrency per key and pass; with concurrency 4, up to 4
                    // tasks.
                    tasks = store.receiveBatch(key, config.getOriginalName(), Math.max(1, store.getConcurrency()));
                } catch (RuntimeException e) {
                    ErrorLogger.logError(e);
                    // A failing store call skips only this key, for this pass.
                    continue;
                }
                if (tasks == null || tasks.isEmpty()) {
                    continue;
                }
                // The pending count drops by the number taken, before the tasks run.
                QueueStoreRegistry.getInstance().added(key, -tasks.size());
                for (QueueTask task : new ArrayList<QueueTask>(tasks)) {
                    workers.execute(task);
                }
                taken += tasks.size();
            }
            // Sleeps only after a pass that took nothing, so a busy queue is drained without
            // pause.
            if (taken == 0) {
                try {
                    Thread.sleep(IDLE_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
