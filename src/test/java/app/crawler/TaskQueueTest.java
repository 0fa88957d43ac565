/*
 * Drives queued tasks through each store and checks that the body arrives at a local HTTP
 * endpoint. Static state shared by every test: the server, the received bodies and a JDO
 * repository over in-memory H2. Each test gets a fresh proxy context that loads queue.xml and
 * holds whatever queue store the test sets. roundTrip submits one task and waits for its text, and
 * the JDO, Redis and embedded ActiveMQ stores each run it. Other tests check queue.xml contents,
 * versioned pending counts, concurrent putEntry calls and an unreachable broker.
 */
package app.crawler;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.soso.common.jdo.model.QueueTaskTable;
import com.sun.net.httpserver.HttpServer;

/** Tasks go through QueueXmlLoader into a queue store and come out of the consumer threads as a
 *  POST to the task's path. The Redis case needs redis-server on 127.0.0.1:6379 (.ci/run starts it). */
public class TaskQueueTest {

    private static HttpServer server;
    private static final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
    private static DataRepository repository;

    @BeforeClass
    public static void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which roundTrip reads back from
        // server.getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler copies the body byte by byte and queues it as UTF-8 text for the waiting
        // test. It then answers 200 with no body (length -1) and closes the exchange.
        server.createContext("/task", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0;) {
                body.write(b);
            }
            received.add(new String(body.toByteArray(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Map<Object, Object> props = new HashMap<Object, Object>();
        props.put("javax.jdo.PersistenceManagerFactoryClass", "org.datanucleus.api.jdo.JDOPersistenceManagerFactory");
        props.put("javax.jdo.option.ConnectionDriverName", "org.h2.Driver");
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive when connections close, so the
        // tables autoCreateAll makes persist across the tests of this class.
        props.put("javax.jdo.option.ConnectionURL", "jdbc:h2:mem:queues;MODE=LEGACY;DB_CLOSE_DELAY=-1");
        props.put("javax.jdo.option.ConnectionUserName", "sa");
        props.put("javax.jdo.option.ConnectionPassword", "");
        props.put("datanucleus.schema.autoCreateAll", "true");
        repository = new DataRepositoryImpl();
        repository.setPersistenceManagerFactory(PersistenceManagerFactories.openFromMap(props));
    }

    @AfterClass
    public static void tearDown() {
        server.stop(0);
    }

    /** A context holding what the queue runtime reads, as AppContextImpl holds it. */
    private static AppContext context() throws Exception {
        // Getters and setters share this map by dropping the first three letters of the method
        // name, so setQueueStore(x) makes getQueueStore() return x.
        final Map<String, Object> held = new HashMap<String, Object>();
        held.put("DataRepository", repository);
        // getConfigSource builds a new QueueConfigSource on each call, and getConsumerHub returns
        // the shared singleton. Any other method not starting with "set" is looked up in held by
        // its name minus the first three letters.
        AppContext context = (AppContext) Proxy.newProxyInstance(TaskQueueTest.class.getClassLoader(),
                new Class<?>[] { AppContext.class }, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getConfigSource")) {
                        return new QueueConfigSource((AppContext) proxy);
                    } else if (name.equals("getConsumerHub")) {
                        return ConsumerHub.getInstance();
                    } else if (name.startsWith("set")) {
                        held.put(name.substring(3), args[0]);
                        return null;
                    }
                    return held.get(name.substring(3));
                });
        // The table manager and the repository are already held when QueueXmlLoader is created
        // with the same context.
        held.put("QueueTableManager", new DefaultQueueTableManager(context));
        // The path is relative to the working directory, so the test must run from the project
        // root.
        context.setConfigRegistry(new QueueXmlLoader(context,
                new FileInputStream("src/main/webapp/WEB-INF/queue.xml")));
        return context;
    }

    @Test
    public void loadsTheQueuesOfQueueXml() throws Exception {
        Map<String, QueueConfig> queues = context().getConfigRegistry().getEntries();
        // Every RetryMode constant must name a queue in queue.xml, and the mode name serves as the
        // failure message.
        for (RetryMode mode : RetryMode.values()) {
            assertTrue(mode.name(), queues.containsKey(mode.name()));
        }
        assertEquals(Integer.valueOf(10), queues.get("DEFAULT").getMaxConcurrent());
        assertTrue(queues.get("RETRY").isLocked());
        assertEquals(Integer.valueOf(300), queues.get("RETRY").getMinConcurrent());
    }

    private void roundTrip(AppContext context, String text) throws Exception {
        // The runtime for the context's current store starts here and stops in finally, so its
        // consumer threads do not outlive the round trip.
        QueueRuntime lookup = QueueRuntime.forStore(context.getQueueStore());
        lookup.startup();
        try {
            Resource task = new Resource("R2");
            // The task's mime type carries the URL the consumer posts to, built from the server's
            // chosen port.
            task.setMimeType("http://127.0.0.1:" + server.getAddress().getPort() + "/task");
            context.getConfigRegistry().submitTask(task, text.getBytes(StandardCharsets.UTF_8));
            // poll returns null after ten seconds, so a task that is never delivered fails the
            // comparison instead of hanging.
            assertEquals(text, received.poll(10, TimeUnit.SECONDS));
            assertEquals(0, context.getQueueStore().pendingCount("R2", null));
        } finally {
            lookup.shutdown();
        }
    }

    @Test
    public void jdoStoreTaskIsConsumed() throws Exception {
        AppContext context = context();
        context.setQueueStore(new JdoQueueStore(context));
        roundTrip(context, "jdo task");
        // Once the task is consumed, the JDO store must also leave no rows in QueueTaskTable.
        assertEquals(0, repository.countByQuery("select from " + QueueTaskTable.class.getName()));
    }

    private static Map<String, String> redisConf() {
        Map<String, String> conf = new HashMap<String, String>();
        conf.put("queue.store.redis.ip", "127.0.0.1");
        conf.put("queue.store.redis.port", "6379");
        return conf;
    }

    @Test
    public void redisStoreTaskIsConsumed() throws Exception {
        AppContext context = context();
        context.setQueueStore(new RedisQueueStore(context, redisConf()));
        roundTrip(context, "redis task");
    }

    /** Needs org.apache.activemq:activemq-broker (test scope) for the embedded vm:// broker. */
    @Test
    public void activeMqStoreTaskIsConsumed() throws Exception {
        AppContext context = context();
        Map<String, String> conf = new HashMap<String, String>();
        conf.put("queue.store.activeMQ", "vm://queues?broker.persistent=false&broker.useJmx=false");
        context.setQueueStore(new ActiveMqQueueStore(context, conf));
        roundTrip(context, "activemq task");
    }

    @Test
    public void pendingCountOfAVersionLeavesTheBaseQueueAlone() throws Exception {
        AppContext context = context();
        Map<String, QueueConfig> queues = context.getConfigRegistry().getEntries();
        context.getConfigRegistry().putEntry("Q27", "1/s", 1, 1, null, null, null);
        for (QueueStoreApi store : new QueueStoreApi[] {new JdoQueueStore(context), new RedisQueueStore(context, redisConf())}) {
            // Asking for version 2701 of Q27 must give zero without changing the base entry, whose
            // key stays "Q27" and version stays null, for both stores.
            assertEquals(0, store.pendingCount("Q27", 2701L));
            assertEquals("Q27", queues.get("Q27").getKey());
            assertNull(queues.get("Q27").getVersion());
            store.close();
        }
        queues.remove("Q27");
    }

    @Test
    public void queuesPutFromSeveralThreadsAreAllKept() throws Exception {
        final QueueConfigRegistry registry = context().getConfigRegistry();
        // The latch holds all four threads until countDown, so their putEntry calls run at the
        // same time.
        final CountDownLatch start = new CountDownLatch(1);
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            // Thread t writes names t*20000 to t*20000+19999. Thread 2, for instance, writes
            // Q27-40000 to Q27-59999, and together the four cover 0 to 79999.
            final int first = t * 20000;
            threads[t] = new Thread(() -> {
                try {
                    start.await();
                } catch (InterruptedException e) {
                    return;
                }
                for (int i = first; i < first + 20000; i++) {
                    registry.putEntry("Q27-" + i, "1/s", 1, 1, null, null, null);
                }
            });
            threads[t].start();
        }
        start.countDown();
        for (Thread thread : threads) {
            thread.join();
        }
        // All 80000 names must be present, and removing them also clears them from the registry's
        // map.
        for (int i = 0; i < 80000; i++) {
            assertNotNull("Q27-" + i, registry.getEntries().remove("Q27-" + i));
        }
    }

    @Test(expected = ServiceException.class)
    public void aBrokerThatCannotBeReachedFailsTheStore() throws Exception {
        Map<String, String> conf = new HashMap<String, String>();
        // Nothing is expected to accept connections on loopback port 1, so the constructor must
        // report the failure as ServiceException.
        conf.put("queue.store.activeMQ", "tcp://127.0.0.1:1");
        new ActiveMqQueueStore(context(), conf);
    }
}
