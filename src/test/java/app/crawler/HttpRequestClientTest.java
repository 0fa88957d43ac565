package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.soso.crawler.model.Crawler_PluginTable;
import com.soso.plugin.UrlFetchPlugin;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.net.HttpCookie;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each test runs against a local HttpServer on a free port. The server is started before every
 * test and stopped after it.
 */
public class HttpRequestClientTest {
    private HttpServer server;
    private String base;
    private final AtomicInteger requests = new AtomicInteger();
    private volatile String remoteCall;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port it got.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gbk", exchange -> {
            requests.incrementAndGet();
            // The GBK page is sent as text/html with no charset, so the client has to detect the
            // encoding from the bytes.
            byte[] page = CharsetDetectorTest.ZH.getBytes("GBK");
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.createContext("/_ah/remote/API201", exchange -> {
            // ISO-8859-1 maps each byte to one char, so method names can be searched for in the
            // binary request body.
            remoteCall = new String(IOUtils.toByteArray(exchange.getRequestBody()), "ISO-8859-1");
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.createContext("/fail", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static HttpRequest request(String url) {
        HttpRequest request = new HttpRequest(null);
        request.setUrl(url);
        // Retries are allowed, so the request count shows whether a POST is sent more than once.
        request.setMaxRetries(2);
        return request;
    }

    @Test
    public void postsOnceForAGbkPageWithoutCharsetHeader() throws Exception {
        HttpResponse response = new HttpRequestClient().post(request(base + "/gbk"));
        assertEquals(1, requests.get());
        // The expected body is the text trimmed, with line ends given as CRLF.
        assertEquals(CharsetDetectorTest.ZH.trim().replace("\n", "\r\n"), response.getBody());
        // The status code is reported as a header entry named "Status Code".
        assertEquals("200", response.getHeaders().get("Status Code"));
    }

    @Test
    public void serverErrorAndRefusedConnectionEndInUrlFetchException() throws Exception {
        // Binding port 0 and closing the socket again leaves a port with nothing listening, which
        // gives a refused connection.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        for (String url : new String[] {base + "/fail", "http://127.0.0.1:" + closedPort + "/"}) {
            try {
                new HttpRequestClient().get(request(url));
                fail(url);
            } catch (UrlFetchException expected) {
            }
        }
    }

    @Test
    public void fetchBodyWithoutAProxyDetectsThePageCharset() throws Exception {
        // Here fetchBody returns the detected charset name, GB2312 for the GBK page.
        assertEquals("GB2312", new HttpRequestClient().fetchBody(request(base + "/gbk")));
    }

    @Test
    public void aBodyLongerThanItsFirstAvailableBytesIsReadWhole() throws Exception {
        // SequenceInputStream reports only the current stream's bytes as available, so reading has
        // to go on until end of stream to get "abcd".
        SequenceInputStream body = new SequenceInputStream(new ByteArrayInputStream("ab".getBytes("UTF-8")),
                new ByteArrayInputStream("cd".getBytes("UTF-8")));
        assertEquals("abcd", new HttpResponseReader(null, null).readStream(body, "UTF-8"));
    }

    @Test
    public void anEmptyCookieSegmentIsSkippedAndAFlagHasAnEmptyValue() throws Exception {
        // The empty segment between ";;" adds no cookie. "secure", having no "=", becomes a cookie
        // with an empty value.
        List<HttpCookie> cookies = CookieParser.parseCookies(new URL("http://h/p"), "a=1;;secure");
        assertEquals(2, cookies.size());
        assertEquals("", cookies.get(1).getValue());
    }

    @Test
    public void theRemoteSessionStoreSendsRegisterHandler() {
        try {
            new RpcApiClient(null, base, "agent", "auth").registerHandler(new TaskConfig(null, null, null, null,
                    "http://h/", null, null, false, null, 0, null, null, null, null, false, null, 0, false, 0));
        } catch (RuntimeException expected) { // the stand-in server answers no Hessian reply
        }
        // The second check is needed because "unregisterHandler" also contains "registerHandler".
        assertTrue(remoteCall, remoteCall.contains("registerHandler") && !remoteCall.contains("unregisterHandler"));
    }

    @Test
    public void twoRequestsForOneSitesPluginCreateItOnce() throws Exception {
        AtomicInteger created = new AtomicInteger();
        CountDownLatch both = new CountDownLatch(2);
        // Every AppContext method returns the same holder, and its invoke counts how often the
        // plugin is created.
        AppContext context = (AppContext) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AppContext.class}, (p, m, a) -> new ValueHolder<UrlFetchPlugin>() {
                    public UrlFetchPlugin get() {
                        return new UrlFetchPlugin() {
                            public java.util.Map<String, Object> execute(com.soso.plugin.bo.UrlFetchPluginBo bo) {
                                return null;
                            }
                            public void destory() {
                            }
                        };
                    }
                    public void set(UrlFetchPlugin plugin) {
                    }
                    public void invoke(String pluginUrl, String[] classPaths, String className) {
                        created.incrementAndGet();
                        both.countDown();
                        try {
                            both.await(1, TimeUnit.SECONDS); // a second creation would arrive here meanwhile
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    public void reset() {
                    }
                });
        UrlFetchPluginManager manager = new UrlFetchPluginManager(context);
        // id is private and is set through reflection.
        Field id = Crawler_PluginTable.class.getDeclaredField("id");
        id.setAccessible(true);
        Thread[] requests = new Thread[2];
        for (int i = 0; i < requests.length; i++) {
            Crawler_PluginTable plugin = new Crawler_PluginTable();
            id.set(plugin, Long.valueOf(1000)); // each request carries its own Long of the same id
            requests[i] = new Thread(() -> {
                try {
                    manager.execute(new CrawlTarget(), plugin, "http://h/", null, null, null, null, null);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            });
            requests[i].start();
        }
        for (Thread request : requests) {
            request.join();
        }
        // Had both requests created the plugin, both would have reached invoke within the
        // one-second wait, and the count would be 2.
        assertEquals(1, created.get());
    }
}
