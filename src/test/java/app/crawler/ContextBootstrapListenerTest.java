/*
 * Starts the crawler once for the whole class through ContextBootstrapListener.initServices over
 * an in-memory H2 database, then drives the running context end to end. The tests use direct
 * repository and DAO calls, JSON-RPC calls through the member bridge, servlets run against proxy
 * stubs, and local HttpServer instances that answer as crawled sites, the task endpoint and the
 * file service. Every request and response is a dynamic proxy answered from one shared static map,
 * so tests set the keys they need and may see values left by earlier tests. Methods run in name
 * order: a_ checks the start, the c tests build on the live context, and d_ stops it last. Tests
 * that replace the task queue or SystemConfig paths restore them in finally blocks.
 */
package app.crawler;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.io.IOUtils;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.FilterChain;
import javax.servlet.ReadListener;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jabsorb.JSONRPCResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.soso.crawler.bean.SearchItem;
import com.soso.crawler.model.Crawler_CrawlDataTable;
import com.soso.crawler.model.Crawler_CrawlUrlTable;
import com.soso.crawler.model.Crawler_ScheduleTable;
import com.soso.crawler.model.Crawler_SiteTable;
import com.sun.net.httpserver.HttpServer;

/** The start path: the listener builds the context over src/main/webapp and an in-memory H2. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContextBootstrapListenerTest {

    /**
     * Shared by every stub. Keys are the names of methods whose return value a test wants,
     * "param:<name>" for request parameters, and sendRedirect or addCookie for what a stub
     * recorded. The map is never cleared as a whole, so a later test can read a value an earlier
     * one left unless it overwrites or removes it.
     */
    private static final Map<String, Object> answers = new HashMap<String, Object>();

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type) {
        // getResourceAsStream opens the file under src/main/webapp by plain concatenation, so
        // /a/b.txt becomes src/main/webapp/a/b.txt and the name needs its leading slash.
        // sendRedirect and addCookie store their first argument, and getParameter reads the param:
        // key.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            if (m.getName().equals("getResourceAsStream")) {
                return new FileInputStream("src/main/webapp" + a[0]);
            }
            if (m.getName().equals("sendRedirect") || m.getName().equals("addCookie")) {
                answers.put(m.getName(), a[0]);
            }
            if (m.getName().equals("getParameter")) {
                return answers.get("param:" + a[0]);
            }
            // Any other method answers false when it returns boolean, and otherwise the value
            // stored under its name, or null. A method returning another primitive such as int
            // with no stored value would fail with a NullPointerException when the proxy unboxes
            // null.
            return m.getReturnType() == boolean.class ? false : answers.get(m.getName());
        });
    }

    @BeforeClass
    public static void start() {
        Map<Object, Object> props = new HashMap<Object, Object>(PropertiesLoader.load("/datanucleus.properties"));
        // An in-memory H2 database named start. DB_CLOSE_DELAY=-1 keeps it alive for the whole JVM
        // instead of dropping it when the last connection closes, so data saved in one test is
        // still there in the next.
        props.put("javax.jdo.option.ConnectionURL", "jdbc:h2:mem:start;MODE=LEGACY;DB_CLOSE_DELAY=-1");
        // Runs once for the class; every test reaches the result through
        // AppContextHolder.getInstance().getDelegate().
        ContextBootstrapListener.initServices(stub(ServletContext.class), props);
    }

    @AfterClass
    public static void resetHolder() {
        // Clears the delegate so a later test class does not pick up this context, which d_ has
        // already stopped.
        AppContextHolder.getInstance().setDelegate(null);
    }

    @Test
    public void a_startBuildsTheContext() {
        AppContext context = AppContextHolder.getInstance().getDelegate();
        assertNotNull(context);
        // Only containsAll is checked, so the registry may hold more entries than these three.
        assertTrue(context.getConfigRegistry().getEntries().keySet().containsAll(java.util.Arrays.asList("DEFAULT", "RETRY", "R8")));
        assertTrue(context.getQueueStore().isRunning());
        Crawler_ScheduleTable row = new Crawler_ScheduleTable();
        row.setSiteId(42L);
        context.getDataRepository().save(row);
        Crawler_ScheduleTable read = context.getDataRepository().getById(Crawler_ScheduleTable.class, row.getId());
        assertEquals(Long.valueOf(42L), read.getSiteId());
        Crawler_ScheduleTable edit = new Crawler_ScheduleTable(); // as a JSON-RPC call builds it
        edit.setId(row.getId());
        edit.setSiteId(43L);
        // update receives a new object that carries only the id and siteId, not the one loaded,
        // and must still write 43 to the stored row under the same id.
        context.getDataRepository().update(edit);
        assertEquals(Long.valueOf(43L), context.getDataRepository().getById(Crawler_ScheduleTable.class, row.getId()).getSiteId());
        assertEquals(row.getId(), edit.getId());
        context.getDataRepository().deleteObject(Crawler_ScheduleTable.class, row.getId());
        // After deleteObject, getById answers null rather than throwing.
        assertNull(context.getDataRepository().getById(Crawler_ScheduleTable.class, row.getId()));
    }

    @Test
    public void b_cronTickRunsDueJobsUnlessStopped() throws Exception {
        AppContext context = AppContextHolder.getInstance().getDelegate();
        final List<Long> runs = new ArrayList<Long>();
        // Registered under the name probe, this executor records the id of each schedule item it
        // is asked to run, so runs counts the executions.
        JobLauncher.getInstance(context).putByName("probe", new AbstractScheduleExecutor(context) {
            @Override
            public void execute(ScheduleItem item) {
                runs.add(item.getId());
            }
        });
        Crawler_ScheduleTable row = new Crawler_ScheduleTable();
        // taskName and scheduleTime are set by reflection; the schedule covers the whole day, so
        // the row is due at nearly any time the test runs.
        for (String[] f : new String[][] {{"taskName", "probe"}, {"scheduleTime", "every 1 minutes from 00:00 to 23:59"}}) {
            Field field = Crawler_ScheduleTable.class.getDeclaredField(f[0]);
            field.setAccessible(true);
            field.set(row, f[1]);
        }
        context.getDataRepository().save(row);
        // CronTask is an inner class, so it needs an enclosing SchedulerContextListener instance;
        // each run() is one scheduler tick.
        Runnable tick = new SchedulerContextListener().new CronTask();

        context.getAppComponents().getPropertyCache().put("system.property.cron", "stop");
        tick.run();
        tick.run();
        // Two ticks with the property set to stop must leave runs empty.
        assertTrue(runs.isEmpty());

        context.getAppComponents().getPropertyCache().put("system.property.cron", "run");
        tick.run(); // the first pass stamps the schedule's base time
        tick.run();
        // The two ticks with run give exactly one execution, so the pass that stamps the base time
        // does not itself run the job.
        assertEquals(1, runs.size());
    }

    /** The test class path in a loader of its own that has no /datanucleus.properties. */
    private static ClassLoader withoutDbConfig() throws Exception {
        List<URL> urls = new ArrayList<URL>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            // Every class path entry goes into the new loader, so the application classes are
            // loaded again by it, each with its own static fields.
            urls.add(new File(entry).toURI().toURL());
        }
        // The parent is the system loader's parent rather than the system loader, so requests for
        // the test's classes, the servlet API included, are not delegated to the copies already
        // loaded.
        return new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent()) {
            @Override
            public URL getResource(String name) {
                // ClassLoader.getResource takes names without a leading slash, which is why the
                // hidden name is datanucleus.properties even when callers ask for
                // /datanucleus.properties through Class.getResource.
                return "datanucleus.properties".equals(name) ? null : super.getResource(name);
            }
        };
    }

    @Test
    public void c_withoutDbConfigTheFilterRedirectsToInstall() throws Exception {
        ClassLoader hiding = withoutDbConfig();
        Class<?> listener = hiding.loadClass(ContextBootstrapListener.class.getName());
        // contextInitialized runs on the hiding loader's copy with a null event and must leave
        // that copy's initialized flag false; the flag of the class the test itself loaded is
        // untouched.
        listener.getMethod("contextInitialized", hiding.loadClass(ServletContextEvent.class.getName()))
                .invoke(listener.getDeclaredConstructor().newInstance(), (Object) null);
        assertFalse(listener.getField("initialized").getBoolean(null));

        // The filter below uses this loader's class, so its flag is set false here to reach the
        // not-installed path, and set back in finally so later tests are not redirected.
        ContextBootstrapListener.initialized = false;
        try {
            answers.put("getRequestURI", "/crawler/sites.html");
            answers.put("getContextPath", "/crawler");
            FilterChain chain = stub(FilterChain.class);
            new InstallRedirectFilter().doFilter(stub(HttpServletRequest.class), stub(HttpServletResponse.class), chain);
            // A page under the context path is redirected to the context path plus
            // /install/install.html.
            assertEquals("/crawler/install/install.html", answers.get("sendRedirect"));
        } finally {
            ContextBootstrapListener.initialized = true;
        }
    }

    private static JSONRPCResult call(String method, Object... params) throws Exception {
        JSONArray args = new JSONArray();
        for (Object param : params) {
            // A null parameter goes in as JSONObject.NULL, which org.json writes as JSON null.
            args.put(param == null ? JSONObject.NULL : param);
        }
        JSONObject request = new JSONObject().put("id", 1).put("method", method).put("params", args);
        // Each call is served by a new bridge for the member path. The result carries either the
        // returned value or an error code, which tests compare with the JSONRPCResult constants.
        return new JsonRpcBridgeProvider().getBridge("/JSON-RPC/MEMBER/*").call(new Object[0], request);
    }

    @Test
    public void c28a_aCrawlLimitAboveTheSitesUrlsQueuesThemAllAgainOnTheNextPass() throws Exception {
        AppContext context = AppContextHolder.getInstance().getDelegate();
        Long siteId = ((Number) call("siteSpiderService.createSession", new JSONObject() // a crawl limit of 5
                .put("javaClass", AccountProfile.class.getName()).put("givenName", "limited").put("birthYear", 5)).getResult()).longValue();
        for (String page : new String[] {"a", "b", "c"}) {
            context.getCrawlUrlDao().addUrl("http://h/" + page, siteId, null);
        }
        TaskQueue queue = context.getQueue();
        List<Message2> sent = new ArrayList<Message2>();
        // Messages go into sent instead of the real queue, so nothing is crawled and the test only
        // counts what SiteCrawlJob queues.
        context.setQueue(sent::add);
        try {
            // Two passes over the same site. Each pass queues all three URLs because the limit of
            // 5 is above 3, giving 3 × 2 = 6 messages, so the first pass does not keep them out of
            // the second.
            for (int pass = 0; pass < 2; pass++) {
                new SiteCrawlJob(context).handle(TaskMessage.builder().type(TaskType.CRAWL_URL)
                        .params(Collections.singletonMap("siteId", siteId.toString())).build());
            }
        } finally {
            context.setQueue(queue);
        }
        assertEquals(6, sent.size());
    }

    @Test
    public void c28b_aPagePlaceholderWithAMaximumCountsThePages() throws Exception {
        // pages receives the digits of the request path, so /list1 gives n = 1 and page 1 lists
        // 1a. The expected titles stop at 3a even though each page's <i> element holds 5.
        assertEquals(Arrays.asList("1a", "2a", "3a"), crawledTitles("paged",
                n -> "<ul><li><a>" + n + "a</a></li></ul><i>5</i><a class='next' href='list${page(2,1,3)}'>next</a>",
                new Object[] {"name", "title", "selectExpress", "//li/a", "isLoop", true},
                new Object[] {"name", "SYS_VAR_NEXTLINKEXPRESS", "labelType", "2", "selectExpress", "//a[@class='next']",
                        "selectAttr", "href", "isTemp", true},
                new Object[] {"name", "SYS_VAR_NEXTPAGEMAXTIMES", "labelType", "2", "selectExpress", "//i", "isTemp", true}));
    }

    @Test
    public void c2_memberJsonRpcCreatesUpdatesAndQueriesOnTheDatabase() throws Exception {
        // The first create answers the new row's id, which is used below for update.
        Object id = call("emailNoticeService.create", 1, "old@example.com", "s", "b", "notice", "d").getResult();
        // A second create that differs only in the receiver address is refused with a remote
        // exception.
        assertEquals(JSONRPCResult.CODE_REMOTE_EXCEPTION, call("emailNoticeService.create", 1, "x@example.com", "s", "b", "notice", "d").getErrorCode());
        call("emailNoticeService.update", 1, id, "new@example.com", "s", "b", "notice", "d");
        String listed = (String) call("emailNoticeService.query", 1).getResult();
        // The query answer is a string that must show the new address and no longer the old one,
        // so update replaced the value rather than adding a row.
        assertTrue(listed, listed.contains("new@example.com") && !listed.contains("old@example.com"));
    }

    @Test
    public void c3_backupRestoresARemovedSite() throws Exception {
        AppContext context = AppContextHolder.getInstance().getDelegate();
        Crawler_SiteTable site = new Crawler_SiteTable();
        site.setName("backed-up");
        context.getDataRepository().save(site);
        String siteQuery = "select from " + Crawler_SiteTable.class.getName() + " where name == 'backed-up'";
        // backup, remove and restore each answer TRUE. The query by name shows the site row gone
        // after remove and back, exactly once, after restore.
        assertEquals(Boolean.TRUE, call("backupService.backup", null, site.getId().toString(), null, "t1", "c").getResult());
        assertEquals(Boolean.TRUE, call("backupService.remove", null, site.getId()).getResult());
        assertTrue(context.getDataRepository().queryList(siteQuery).isEmpty());
        assertEquals(Boolean.TRUE, call("backupService.restore", null, site.getId(), "t1").getResult());
        assertEquals(1, context.getDataRepository().queryList(siteQuery).size());
        // Restoring under a tag that was never backed up answers FALSE instead of failing.
        assertEquals(Boolean.FALSE, call("backupService.restore", null, site.getId(), "no-such-tag").getResult());
    }

    /** Runs the servlet as the container does (service, GET) with name/value parameters; returns what it printed. */
    private static String get(HttpServlet servlet, String... params) throws Exception {
        // Parameters from the previous get are dropped first while other answers stay. params must
        // come in name/value pairs; an odd count would read past the end of the array.
        answers.keySet().removeIf(key -> key.startsWith("param:"));
        for (int i = 0; i < params.length; i += 2) {
            answers.put("param:" + params[i], params[i + 1]);
        }
        StringWriter out = new StringWriter();
        // The writer wraps out, so anything the servlet prints can be read back after service
        // returns.
        answers.put("getWriter", new PrintWriter(out));
        // HttpServlet.service dispatches on getMethod, so GET sends the call to doGet.
        answers.put("getMethod", "GET");
        servlet.service(stub(HttpServletRequest.class), stub(HttpServletResponse.class));
        return out.toString();
    }

    @Test
    public void c4_cronTaskServletPreviewsTheXPathValuesOfAPage() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list", exchange -> {
            // The title holds non-ASCII letters encoded as UTF-8 and declared in the Content-Type
            // header, so the check below fails if the page is decoded with another charset.
            byte[] page = "<html><body><h1>Title \u00e9t\u00e9</h1><a href='/p/1'>1</a><a href='/p/2'>2</a></body></html>".getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/list";
            // The answer is a JSON object whose data array holds one array per record, each record
            // being an array of name/value objects; code "1" is the success answer checked next.
            JSONObject first = new JSONObject(get(new CronTaskServlet(), "url", url, "rulesJson", "title", "cronDate", "/html/body//h1"));
            assertEquals("1", first.getString("code"));
            JSONObject title = first.getJSONArray("data").getJSONArray(0).getJSONObject(0);
            assertEquals("title", title.getString("name"));
            assertEquals("Title \u00e9t\u00e9", title.getString("value"));
            // With //a and the href attribute, each link becomes its own record: two links give
            // two records, the second holding /p/2.
            JSONObject all = new JSONObject(get(new CronTaskServlet(), "url", url, "rulesJson", "links", "cronDate", "//a", "cronTime", "href", "isJs", "true"));
            assertEquals(2, all.getJSONArray("data").length());
            assertEquals("/p/2", all.getJSONArray("data").getJSONArray(1).getJSONObject(0).getString("value"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void c5_urlCheckServletAddsEachNewUrlOfTheSiteOnce() throws Exception {
        AppContext context = AppContextHolder.getInstance().getDelegate();
        assertTrue(context.getCrawlUrlDao() instanceof CrawlUrlTableDao);
        Crawler_SiteTable site = new Crawler_SiteTable();
        site.setName("url-check");
        context.getDataRepository().save(site);
        String siteId = site.getId().toString();
        assertEquals("2", get(new UrlCheckServlet(), "siteId", siteId, "urls", "http://h/a|$|http://h/b|$|http://h/a"));
        assertEquals("1", get(new UrlCheckServlet(), "siteId", siteId, "urls", "http://h/b|$|http://h/c"));
        // An empty siteId answers 0 and stores nothing, as the final list shows.
        assertEquals("0", get(new UrlCheckServlet(), "siteId", "", "urls", "http://h/d"));
        List<?> stored = context.getDataRepository().queryList("select url from " + Crawler_CrawlUrlTable.class.getName()
                + " where siteId == :siteId order by url ascending", site.getId());
        assertEquals(Arrays.asList("http://h/a", "http://h/b", "http://h/c"), stored);
    }

    @Test
    public void c6_startSiteCrawlQueuesAnAutoSiteAndTheConsumerRunsSiteCrawlJob() throws Exception {
        AppContext context = AppContextHolder.getInstance().getDelegate();
        TaskServlet tasks = new TaskServlet();
        tasks.init();
        // The HttpServer thread adds the request path, or the error text, so the test thread can
        // wait for it with a timeout.
        BlockingQueue<String> handled = new LinkedBlockingQueue<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/task/", exchange -> { // the pushed task, handed to TaskServlet as the container would
            try {
                // The request body becomes the servlet input stream that TaskServlet reads. The
                // status is sent only after doPost returns or throws, so the pushing side always
                // gets a response.
                answers.put("getInputStream", servletInput(exchange.getRequestBody()));
                tasks.doPost(stub(HttpServletRequest.class), stub(HttpServletResponse.class));
                handled.add(exchange.getRequestURI().getPath());
            } catch (Throwable e) {
                handled.add(e.toString());
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Crawler_SiteTable manual = new Crawler_SiteTable();
        manual.setName("manual");
        context.getDataRepository().save(manual);
        Crawler_SiteTable auto = new Crawler_SiteTable();
        auto.setName("auto");
        Field autoField = Crawler_SiteTable.class.getDeclaredField("auto");
        autoField.setAccessible(true);
        // auto is set by reflection; only this site is expected to be queued.
        autoField.set(auto, true);
        context.getDataRepository().save(auto);
        context.getCrawlUrlDao().addUrl("http://127.0.0.1:9/page", auto.getId(), null);
        Crawler_CrawlUrlTable url = context.getCrawlUrlDao().searchUrls(auto.getId(), null, null, 0, 1).get(0);
        url.setNewMd5Digest("abc"); // a changed page: SiteCrawlJob moves the digest and counts the change
        context.getCrawlUrlDao().merge(url);

        TaskQueue queue = context.getQueue();
        List<Message2> sent = new ArrayList<Message2>();
        // Each message is recorded and still passed on to the real queue, so the task reaches
        // TaskServlet through the local server.
        context.setQueue(message -> {
            sent.add(message);
            queue.enqueue(message);
        });
        SystemConfig config = SystemConfig.getInstance();
        String basePath = config.getBasePath();
        String contextPath = config.getContextPath();
        // base.path and context.path point at the local server with an empty context path; the
        // handled path checked below is /task/CRAWL_URL.
        config.setProperty("base.path", "http://127.0.0.1:" + server.getAddress().getPort());
        config.setProperty("context.path", "");
        try {
            new CrawlTaskRunner(context).startSiteCrawl(context.getSiteTableDao().getSite(manual.getId()), null);
            // The site without auto queues nothing.
            assertTrue(sent.isEmpty());
            new CrawlTaskRunner(context).startSiteCrawl(context.getSiteTableDao().getSite(auto.getId()), null);
            assertEquals(1, sent.size());
            assertEquals(auto.getId().toString(), ((TaskMessage) sent.get(0)).getParams().get("siteId"));
            // Waits up to 20 seconds for the pushed task. poll answers null on timeout, which
            // fails the assertion.
            assertEquals("/task/" + TaskType.CRAWL_URL.name(), handled.poll(20, TimeUnit.SECONDS));
            Crawler_CrawlUrlTable after = context.getCrawlUrlDao().findById(url.getId());
            // SiteCrawlJob moved the new digest into the old one and set the update count to 1.
            assertEquals("abc", after.getOldMd5Digest());
            assertEquals(Integer.valueOf(1), after.getMd5DigestUpdateCount());
        } finally {
            // The queue, the SystemConfig paths and the server are restored even when an assertion
            // fails.
            context.setQueue(queue);
            config.setProperty("base.path", basePath);
            config.setProperty("context.path", contextPath);
            server.stop(0);
        }
    }

    private static ServletInputStream servletInput(InputStream in) {
        // Only read() signals the end, by returning -1 as InputStream does. isFinished always
        // answers false and the read listener is ignored, so only blocking reads work.
        return new ServletInputStream() {
            public int read() throws java.io.IOException {
                return in.read();
            }
            public boolean isFinished() {
                return false;
            }
            public boolean isReady() {
                return true;
            }
            public void setReadListener(ReadListener listener) {
            }
        };
    }

    private static ServletOutputStream servletOutput(ByteArrayOutputStream out) {
        // Collects every byte written into out; the write listener is ignored, so only blocking
        // writes work.
        return new ServletOutputStream() {
            public void write(int b) {
                out.write(b);
            }
            public boolean isReady() {
                return true;
            }
            public void setWriteListener(WriteListener listener) {
            }
        };
    }

    @Test
    public void c7_jsonRpcServletSwitchesTheLanguageAndSetsItsCookie() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The servlet path selects the member bridge, and the body calls languageService.matches
        // with zh_CN.
        answers.put("getServletPath", "/JSON-RPC/MEMBER");
        answers.put("getCharacterEncoding", "UTF-8");
        answers.put("getInputStream", servletInput(new ByteArrayInputStream(
                "{\"id\":1,\"method\":\"languageService.matches\",\"params\":[\"zh_CN\"]}".getBytes("UTF-8"))));
        answers.put("getOutputStream", servletOutput(out));
        JsonRpcServlet servlet = new JsonRpcServlet();
        servlet.init(stub(ServletConfig.class));
        servlet.service(stub(HttpServletRequest.class), stub(HttpServletResponse.class));
        assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("\"result\":true"));
        // The stub stored the cookie passed to addCookie, so its value shows which language the
        // servlet set.
        assertEquals("zh_CN", ((Cookie) answers.get("addCookie")).getValue());
    }

    @Test
    public void c8_crawlDataReturnStoresEachRecordOnce() throws Exception {
        AppContext context = AppContextHolder.getInstance().getDelegate();
        Crawler_SiteTable site = new Crawler_SiteTable();
        site.setName("returned");
        Field saveData = Crawler_SiteTable.class.getDeclaredField("saveData");
        saveData.setAccessible(true);
        // saveData is set by reflection so that the site keeps returned records.
        saveData.set(site, true);
        context.getDataRepository().save(site);
        SearchItem title = new SearchItem();
        title.setIndex(0);
        title.setValue("Hello returned");
        Map<String, String> params = new HashMap<String, String>();
        params.put("url", "http://h/p");
        params.put("readInfoDigest", site.getId().toString());
        params.put("readInfoUrl", "http://h/p");
        params.put("exceptionTimes", "0");
        params.put("spiderDepth", "0");
        for (int i = 0; i < 2; i++) { // the engine returned the same page twice
            // Each pass builds a fresh message with the same params and one group holding one
            // title field; the second handle must not add a second row.
            ParamMap msg = new ParamMap(TaskType.SPIDER_CRAWL_DATA_RETURN, params);
            msg.setGroups(Collections.singletonList(Collections.singletonList(title)));
            new CrawlDataSender(context).handle(msg);
        }
        List<?> rows = context.getDataRepository().queryList(
                "select from " + Crawler_CrawlDataTable.class.getName() + " where siteId == :siteId", site.getId());
        assertEquals(1, rows.size());
    }

    /** A site over JSON-RPC (auto, keeping data) with one current rules version; answers {siteId, versionId}. */
    private static Object[] newSite(String name) throws Exception {
        Object site = call("siteSpiderService.createSession", new JSONObject().put("javaClass", AccountProfile.class.getName())
                .put("givenName", name).put("age", true).put("phone", true)).getResult();
        // The second call saves rules version v1 for the new site, and its answer becomes the
        // version id.
        return new Object[] {site, call("crawlRulesVerService.save", null, site, null, "v1", 1, null, null, null, null).getResult()};
    }

    private static void newRule(Object[] site, Object... fields) throws Exception {
        JSONObject bo = new JSONObject().put("javaClass", "com.soso.web.jsonrpc.bo.CrawlRulesBo").put("siteId", site[0])
                .put("rulesVerId", site[1]).put("labelType", "0").put("searchMode", "xpath");
        for (int i = 0; i < fields.length; i += 2) {
            bo.put((String) fields[i], fields[i + 1]);
        }
        assertNotNull(call("crawlRulesService.create", bo).getResult());
    }

    /**
     * Crawls a new site of the given name (siteTasksService.crawl, each queued task run at once) from
     * /list1, page n answered by pages; each rule is newRule's fields. Answers the stored titles, sorted.
     */
    private static List<String> crawledTitles(String name, java.util.function.Function<String, String> pages,
            Object[]... rules) throws Exception {
        AppContext context = AppContextHolder.getInstance().getDelegate();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every non-digit is stripped from the path, so /list2 hands "2" to pages and /list
            // hands it an empty string.
            byte[] page = pages.apply(exchange.getRequestURI().getPath().replaceAll("\\D", "")).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        TaskServlet tasks = new TaskServlet();
        tasks.init();
        TaskQueue queue = context.getQueue();
        context.setQueue(message -> { // each queued task goes to TaskServlet at once
            try {
                // The message is serialized with RedisUtil as the task body and posted to
                // TaskServlet on the calling thread, so each queued task runs before enqueue
                // returns.
                answers.put("getInputStream", servletInput(new ByteArrayInputStream(RedisUtil.serialize(message))));
                tasks.doPost(stub(HttpServletRequest.class), stub(HttpServletResponse.class));
            } catch (java.io.IOException e) {
                // enqueue cannot throw a checked exception here, so an IOException is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        try {
            Object[] site = newSite(name);
            context.getCrawlUrlDao().addUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/list1", ((Number) site[0]).longValue(), null);
            for (Object[] rule : rules) {
                newRule(site, rule);
            }
            call("siteTasksService.crawl", null, site[0]);
            // Only the first ten stored rows, in ascending order, are read. The titles are then
            // sorted so the comparison does not depend on storage order.
            JSONArray rows = new JSONArray((String) call("siteTasksService.query", null, site[0], "asc", 0, 10).getResult());
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < rows.length(); i++) {
                titles.add(rows.getJSONObject(i).getString("title"));
            }
            Collections.sort(titles);
            return titles;
        } finally {
            context.setQueue(queue);
            server.stop(0);
        }
    }

    @Test
    public void c9_siteCrawlStoresEachListItemOfEveryNextPage() throws Exception {
        // Page 1 has two items and a next link to list2, while page 2 has two items and no link,
        // so the crawl ends with 4 titles.
        assertEquals(Arrays.asList("1a", "1b", "2a", "2b"), crawledTitles("listed",
                n -> "<ul><li><a>" + n + "a</a></li><li><a>" + n + "b</a></li></ul>"
                        + ("1".equals(n) ? "<a class='next' href='list2'>next</a>" : ""),
                new Object[] {"name", "title", "selectExpress", "//li/a", "isLoop", true},
                new Object[] {"name", "SYS_VAR_NEXTLINKEXPRESS", "labelType", "2", "selectExpress", "//a[@class='next']",
                        "selectAttr", "href", "isTemp", true}));
    }

    @Test
    public void c9a_aNoticeTakesReceiversSeparatedBySemicolons() throws Exception {
        // Two addresses separated by one semicolon are accepted; an empty address between two
        // semicolons is refused.
        assertEquals(JSONRPCResult.CODE_SUCCESS, call("emailNoticeService.create", 1, "a@x;b@y.org", "s", "b", "two", "d").getErrorCode());
        assertEquals(JSONRPCResult.CODE_REMOTE_EXCEPTION, call("emailNoticeService.create", 1, "a@x;;b@y", "s", "b", "bad", "d").getErrorCode());
    }

    @Test
    public void c9a2_theSystemReportListsMemoryProcessorsAndFileStores() throws Exception {
        String report = (String) call("systemService.getConfigValue").getResult();
        // The report is checked only for these fragments, not for any value.
        assertTrue(report, report.contains("Memory: ") && report.contains("logical CPU(s)") && report.contains("free ("));
    }

    @Test
    public void c9b_aTestMailWithoutSmtpSettingsFailsWithTheMailError() throws Exception {
        Object id = call("emailNoticeService.create", 1, "t@example.com", "s", "b", "no-smtp", "d").getResult();
        // The failure comes back as the call's result object, a ServiceException whose message
        // mentions host.
        Throwable error = (Throwable) call("emailNoticeService.testEmail", 1, id).getResult();
        assertTrue(error.toString(), error instanceof ServiceException && error.getMessage().contains("host"));
    }

    @Test
    public void c9c_aPluginConfigNameMayNotBeAnotherRowsName() throws Exception {
        Object a = call("pluginConfigService.create", 1, "cfg-a", "u", "kw-a", null).getResult();
        call("pluginConfigService.create", 1, "cfg-b", "u", "kw-b", null);
        assertEquals(JSONRPCResult.CODE_REMOTE_EXCEPTION, call("pluginConfigService.create", 1, "cfg-b", "u", "k", null).getErrorCode());
        // A name held by another row is refused both on create and on update.
        assertEquals(JSONRPCResult.CODE_REMOTE_EXCEPTION, call("pluginConfigService.update", 1, a, "cfg-b", "u", "k").getErrorCode());
        // Updating a row under its own name is allowed and answers its id.
        assertEquals(a, call("pluginConfigService.update", 1, a, "cfg-a", "u2", "kw-a2").getResult());
        assertTrue(((String) call("pluginConfigService.query", 1).getResult()).contains("\"keyword\":\"kw-a2\""));
    }

    @Test
    public void c9d_hasRecordTellsWhetherTheRequestExists() throws Exception {
        Long id = AppContextHolder.getInstance().getDelegate().getRequestStore().createRequest("kept", "UTF-8", null);
        assertEquals(Boolean.TRUE, call("httpRequestService.hasRecord", id).getResult());
        // Asking twice gives the same answer, so the check does not consume or change the request.
        assertEquals(Boolean.TRUE, call("httpRequestService.hasRecord", id).getResult());
        // An id 1000 above an existing one is expected to be absent.
        assertEquals(Boolean.FALSE, call("httpRequestService.hasRecord", id + 1000).getResult());
    }

    @Test
    public void c9e_aSavedSmtpPasswordIsReadBackAtTheNextStart() throws Exception {
        JSONObject properties = new JSONObject().put("system.property.smtpPassword", "pw");
        // The HashMap is passed in jabsorb form, with javaClass plus map.
        call("systemService.saveSystemProperties", new JSONObject().put("javaClass", "java.util.HashMap").put("map", properties));
        AppContext context = AppContextHolder.getInstance().getDelegate();
        // The property service does not hand back the plain password. A new ConfigManager
        // initialized over the same context, as the next start would build, loads pw again.
        assertNotEquals("pw", context.getPropertyService().lookup("system.property.smtpPassword"));
        ConfigManager next = new ConfigManager(context);
        next.initialize();
        assertEquals("pw", next.loadSmtpPassword());
    }

    @Test
    public void c9g_scheduleServiceKeepsTheBots() throws Exception {
        String bot = com.soso.crawler.model.Crawler_CrawlBotTable.class.getName();
        // Bots are passed as model rows in jabsorb form; insertBot answers the id used below.
        Object a = call("scheduleService.insertBot", new JSONObject().put("javaClass", bot).put("url", "http://a/").put("rate", 1)).getResult();
        call("scheduleService.insertBot", new JSONObject().put("javaClass", bot).put("url", "http://b/").put("rate", 2));
        assertEquals(Boolean.TRUE, call("scheduleService.updateBot", new JSONObject().put("javaClass", bot).put("id", a).put("url", "http://a/").put("rate", 5)).getResult());
        assertEquals(2, call("scheduleService.countBots").getResult());
        call("scheduleService.removeBotByName", "http://b/");
        assertEquals(Boolean.FALSE, call("scheduleService.existsByName", "http://b/").getResult());
        List<ScheduledItem> items = AppContextHolder.getInstance().getDelegate().getCrawlBotApi().listBotStatuses();
        // After b is removed, the first listed status carries a's updated rate 5 as its priority.
        assertEquals(Integer.valueOf(5), items.get(0).getPriority());
        assertEquals(Boolean.TRUE, call("scheduleService.deleteBot", a).getResult());
    }

    @Test
    public void c9f_spiderRateSinceATimeKeepsEveryLaterRecord() throws Exception {
        List<Long[]> records = AppContextHolder.getInstance().getDelegate().getRegion().getRecords();
        // Records are added straight to the region's list and cleared afterwards. The query
        // answers both, the later entry first.
        records.add(new Long[] {10L, 1L});
        records.add(new Long[] {20L, 2L});
        assertEquals("[[20,2],[10,1]]", call("crawlStatisticService.querySpiderRateNew", 1, 5).getResult());
        records.clear();
    }

    @Test
    public void c10_ruleTestGivesOneRecordPerItemWithTheFieldFiltersApplied() throws Exception {
        Object[] site = newSite("filtered");
        newRule(site, "name", "title", "selectExpress", "//li/a", "isLoop", true, "cantContainText", "[\"AD\"]", "filterSort", "2");
        String records = (String) call("crawlRulesService.crawlTest", null, site[0], site[1],
                "<ul><li><a>Apple</a></li><li><a>Banana AD</a></li><li><a>Cherry</a></li></ul>", null).getResult();
        // Banana AD is still a record but its value is emptied, so three records come back and the
        // middle one is blank.
        assertEquals("[[{\"name\":\"title\",\"value\":\"Apple\"}],[{\"name\":\"title\",\"value\":\"\"}],"
                + "[{\"name\":\"title\",\"value\":\"Cherry\"}]]", records);
    }

    @Test
    public void c10a_aFieldWithAnHttpInterfacePostsItsValueThere() throws Exception {
        BlockingQueue<String> posted = new LinkedBlockingQueue<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/inter", exchange -> {
            posted.add(new String(IOUtils.toByteArray(exchange.getRequestBody()), "UTF-8"));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        try {
            // The interface row points at the local /inter handler, and its id is what the rule
            // refers to through filterInterId.
            Object inter = call("httpInterService.saveInterTable", new JSONObject().put("javaClass", InterTableData.class.getName())
                    .put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/inter").put("tableName", "t")).getResult();
            Object[] site = newSite("interfaced");
            newRule(site, "name", "title", "selectExpress", "//h1", "filterInterId", inter, "filterSort", "12");
            String records = (String) call("crawlRulesService.crawlTest", null, site[0], site[1], "<h1>Apple</h1>", null).getResult();
            assertEquals("[[{\"name\":\"title\",\"value\":\"Apple\"}]]", records);
            // The value passed on stays unchanged, and the handler receives a body containing
            // this=Apple. poll waits up to 5 seconds and returns null on timeout.
            assertTrue(posted.poll(5, TimeUnit.SECONDS).contains("this=Apple"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void c11_exportedRulesImportIntoAnotherVersion() throws Exception {
        AppContext context = AppContextHolder.getInstance().getDelegate();
        Object[] site = newSite("exported");
        newRule(site, "name", "title", "selectExpress", "//h1");
        String rules = (String) call("crawlRulesService.exportRules", null, site[0], site[1]).getResult();
        String file = new UploadService(context).saveFile("rules.json", rules.getBytes("UTF-8"), null); // as UploadServlet keeps it
        // A second version, v2, of the same site is the import target.
        Object target = call("crawlRulesVerService.save", null, site[0], null, "v2", 2, null, null, null, null).getResult();
        assertEquals(Boolean.TRUE, call("crawlRulesService.importRules", null, site[0], target, file).getResult());
        // The target's rules now include the exported //h1 expression.
        assertTrue(((String) call("crawlRulesService.query", null, site[0], target).getResult()).contains("\"//h1\""));
    }

    @Test
    public void c9_theLocalAccountIsSignedInAndChangesItsPassword() throws Exception {
        String app = (String) call("webCrawlerAppService.query").getResult();
        assertTrue(app, app.contains("Crawler-Local account"));
        assertEquals(Boolean.FALSE, call("configService.updatePassword", "wrong", "new", "new").getResult());
        // The local account starts with the password admin. A wrong old password answers FALSE,
        // and the second change puts admin back so the account is left as it was.
        assertEquals(Boolean.TRUE, call("configService.updatePassword", "admin", "new", "new").getResult());
        assertEquals(Boolean.TRUE, call("configService.updatePassword", "new", "admin", "admin").getResult());
    }

    @Test
    public void c10_urlFetchServletAnswersThePageWithItsOwnBase() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a/page", exchange -> {
            byte[] page = "<html><head><title>t</title></head><body><a href='b.html'>b</a></body></html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a/page";
            String html = get(new UrlFetchServlet(), "u", url);
            // A base tag with the fetched URL is inserted right after <head>, so a relative link
            // such as b.html resolves against /a/ on the original host.
            assertTrue(html, html.contains("<head><base href=\"" + url + "\"/><title>t</title>"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void c11_anUploadedPluginIsServedFromTheFileServiceLoadedAndRun() throws Exception {
        AppContext context = AppContextHolder.getInstance().getDelegate();
        // javassist builds a class implementing DataDeployPlugin whose execute answers "deployed "
        // plus the data key, so the result shows which class ran.
        javassist.CtClass probe = javassist.ClassPool.getDefault().makeClass("probe.Deploy");
        probe.addInterface(javassist.ClassPool.getDefault().get("com.soso.plugin.DataDeployPlugin"));
        probe.addMethod(javassist.CtNewMethod.make("public String execute(com.soso.plugin.bo.DataDeployPluginBo bo)"
                + " { return \"deployed \" + bo.getDataKey(); }", probe));
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        try (java.util.jar.JarOutputStream out = new java.util.jar.JarOutputStream(jar)) {
            // The jar holds only probe/Deploy.class, under the path that matches its package.
            out.putNextEntry(new java.util.jar.JarEntry("probe/Deploy.class"));
            out.write(probe.toBytecode());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file/", exchange -> { // FileServlet, as the container runs it at /file/*
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            answers.put("getPathInfo", exchange.getRequestURI().getPath().substring("/file".length()));
            answers.put("getOutputStream", servletOutput(body));
            new FileServlet().doGet(stub(HttpServletRequest.class), stub(HttpServletResponse.class));
            exchange.sendResponseHeaders(200, body.size());
            exchange.getResponseBody().write(body.toByteArray());
            exchange.close();
        });
        server.start();
        SystemConfig config = SystemConfig.getInstance();
        String basePath = config.getBasePath();
        // base.path points at the local server above, so the plug-in is fetched through
        // FileServlet; context.path is left as it was.
        config.setProperty("base.path", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            answers.put("getResourcePaths", Collections.emptySet()); // an empty /WEB-INF/lib/
            context.getPluginLoader().initialize(stub(ServletContext.class));
            com.soso.crawler.model.Crawler_PluginTable plugin = context.getPluginLoader().registerPlugin(
                    stub(ServletContext.class), "", "probe.jar", jar.toByteArray(), false, "probe", "4", null, null, 100);
            // Deploying with data key 7 runs the loaded class, which answers deployed 7.
            assertEquals("deployed 7", context.getPluginDeployer().deployPlugin(context, plugin.getId(), "7", "data", null, null, null, null));
        } finally {
            config.setProperty("base.path", basePath);
            server.stop(0);
        }
    }

    @Test
    public void c25a_beforeInstallAPageOutsideTheInstallFolderIsRedirected() throws Exception {
        ContextBootstrapListener.initialized = false;
        try {
            answers.put("getContextPath", "/crawler");
            // installation.html sits at the context root, not in the /install/ folder, so the
            // filter still redirects it although its name starts with install.
            answers.put("getRequestURI", "/crawler/installation.html");
            new InstallRedirectFilter().doFilter(stub(HttpServletRequest.class), stub(HttpServletResponse.class), stub(FilterChain.class));
            // remove takes the recorded redirect out of answers so a later test cannot read it.
            assertEquals("/crawler/install/install.html", answers.remove("sendRedirect"));
        } finally {
            ContextBootstrapListener.initialized = true;
        }
    }

    @Test
    public void c25b_aFailedInstallIsAnErrorNotTheSuccessPage() throws Exception {
        ClassLoader hiding = withoutDbConfig(); // no settings file: the installer fails
        // Only the hiding loader's copy of the listener is marked not installed; the test's own
        // copy keeps true.
        hiding.loadClass(ContextBootstrapListener.class.getName()).getField("initialized").setBoolean(null, false);
        List<String> calls = new ArrayList<String>();
        // Records each method name and answers null, except getRequestDispatcher, which answers a
        // proxy using this same handler, so a forward call on it is recorded too.
        java.lang.reflect.InvocationHandler seen = new java.lang.reflect.InvocationHandler() {
            public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] a) {
                calls.add(m.getName());
                return m.getName().equals("getRequestDispatcher") ? Proxy.newProxyInstance(hiding, new Class<?>[] {m.getReturnType()}, this) : null;
            }
        };
        // The servlet API types come from the hiding loader and differ from the test's own
        // classes, so proxies and method lookups have to use these.
        Class<?>[] types = {hiding.loadClass(ServletConfig.class.getName()), hiding.loadClass(HttpServletRequest.class.getName()),
                hiding.loadClass(HttpServletResponse.class.getName())};
        Object servlet = hiding.loadClass(InstallServlet.class.getName()).getDeclaredConstructor().newInstance();
        servlet.getClass().getMethod("init", types[0]).invoke(servlet, Proxy.newProxyInstance(hiding, new Class<?>[] {types[0]}, seen));
        servlet.getClass().getMethod("doGet", types[1], types[2]).invoke(servlet,
                Proxy.newProxyInstance(hiding, new Class<?>[] {types[1]}, seen), Proxy.newProxyInstance(hiding, new Class<?>[] {types[2]}, seen));
        // The failed install has to end in sendError and never forward to the success page.
        assertTrue(calls.toString(), calls.contains("sendError") && !calls.contains("forward"));
    }

    /** A site with two crawled records, the first newer: each is a list of name/value fields. */
    private static String c25_siteWithRecords(String name, String newer, String older) throws Exception {
        Object site = newSite(name)[0];
        String[] records = {newer, older};
        for (int i = 0; i < records.length; i++) {
            Crawler_CrawlDataTable row = new Crawler_CrawlDataTable();
            row.setSiteId(((Number) site).longValue());
            row.setData(new com.soso.common.datastore.Text(records[i]));
            // Create dates of 2000 and 1000 ms after the epoch make the first record the newer
            // one.
            row.setCreateDate(new java.util.Date(2000 - 1000 * i));
            AppContextHolder.getInstance().getDelegate().getDataRepository().save(row);
        }
        return site.toString();
    }

    @Test
    public void c25c_dataExportKeepsTheRssTypeWhenThePageNumberIsNotANumber() throws Exception {
        String site = c25_siteWithRecords("rss-listed", "[{\"name\":\"title\",\"value\":\"a\"}]", "[]");
        // pageNum x is not a number, yet the answer is still an RSS 2.0 document.
        assertTrue(get(new SiteListServlet(), "siteId", site, "pageNum", "x", "type", "rss").contains("<rss version=\"2.0\">"));
    }

    @Test
    public void c25d_csvExportKeepsEachRecordOnOneLine() throws Exception {
        String site = c25_siteWithRecords("csv-export", "[{\"name\":\"title\",\"value\":\"Line one\\nline two\"}]",
                "[{\"name\":\"title\",\"value\":\"b\"},{\"name\":\"note\",\"value\":\"c\"}]");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        answers.put("getOutputStream", servletOutput(out));
        get(new CsvExportServlet(), "siteId", site);
        // Records come newest first and the columns are title then note. The newer record has no
        // note, so it ends with an empty field after ", ", and its line break becomes a space.
        assertEquals("Line one line two, \nb, c\n", out.toString("UTF-8"));
    }

    @Test
    public void c25e_theScriptBundleSendsHttpDates() throws Exception {
        Map<String, String> headers = new HashMap<String, String>();
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletResponse.class}, (p, m, a) -> {
            if (m.getName().equals("setHeader")) {
                headers.put((String) a[0], (String) a[1]);
            }
            return m.getName().equals("getOutputStream") ? servletOutput(new ByteArrayOutputStream()) : null;
        });
        new JsBundleServlet().doGet(stub(HttpServletRequest.class), response);
        for (String name : new String[] {"Expires", "Last-Modified"}) {
            // parse throws if the header is absent or is not an RFC 1123 date, which fails the
            // test.
            java.time.ZonedDateTime.parse(headers.get(name), java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME);
        }
    }

    @Test
    public void c25f_theScriptBundleAnswersAnUnknownKeyWithItsPlaceholder() throws Exception {
        javax.script.ScriptEngine engine = new javax.script.ScriptEngineManager().getEngineByName("JavaScript");
        engine.eval(Messages.getMessagesScript());
        // An unknown key answers the key wrapped in double underscores.
        assertEquals("__no.such.key__", engine.eval("nc.i18n('no.such.key', [])"));
    }

    @Test
    public void c26a_aRowWithALongDeployLogIsStillMarkedDeployed() throws Exception {
        AppContext context = AppContextHolder.getInstance().getDelegate();
        CrawlDataService data = context.getCrawlDataService();
        // Eleven copies of the 17-character entry joined by semicolons make 11 × 17 + 10 = 197
        // characters.
        String longLog = org.apache.commons.lang.StringUtils.repeat("5:1:1700000000000", ";", 11);
        Crawler_CrawlDataTable[] rows = new Crawler_CrawlDataTable[2];
        for (int i = 0; i < 2; i++) {
            rows[i] = data.insertCrawlData(null, "{}", "http://h/26b" + i, "d26b" + i, 2602L, 0, null, null, null);
            rows[i].setDeployLog(longLog);
            context.getDataRepository().update(rows[i]);
        }
        // One row goes through updateCrawlData on a loaded copy and the other through markDeployed
        // by id; both must end with status 1.
        data.updateCrawlData(data.findDataRecord(rows[0].getId()), 5L, 1);
        data.markDeployed(rows[1].getId(), 5L, 1);
        assertEquals(Arrays.asList(1, 1), context.getDataRepository().queryList("select status from "
                + Crawler_CrawlDataTable.class.getName() + " where siteId == :siteId", 2602L));
    }

    @Test
    public void c26a2_eachDeployConfigOfARowIsLogged() throws Exception {
        CrawlDataService data = AppContextHolder.getInstance().getDelegate().getCrawlDataService();
        Crawler_CrawlDataTable row = data.insertCrawlData(null, "{}", "http://h/26a2", "d26a2", 2603L, 0, null, null, null);
        Crawler_CrawlDataTable copy = data.findDataRecord(row.getId());
        data.updateCrawlData(copy, 5L, 1);
        data.updateCrawlData(copy, 6L, -1);
        String log = data.findDataRecord(row.getId()).getDeployLog();
        // Each update adds a colon-separated entry starting with the deploy config and status, and
        // entries are separated by semicolons, so the log starts with 5:1: and later holds ;6:-1:.
        assertTrue(log, log.startsWith("5:1:") && log.contains(";6:-1:"));
    }

    @Test
    public void c26b_theExpiredUrlCleanUpReachesEveryExpiredUrlOfTheSite() throws Exception {
        AppContext context = AppContextHolder.getInstance().getDelegate();
        Crawler_SiteTable site = new Crawler_SiteTable();
        site.setName("expiring");
        context.getDataRepository().save(site);
        List<Crawler_CrawlUrlTable> urls = new ArrayList<Crawler_CrawlUrlTable>();
        for (int i = 0; i < 502; i++) {
            Crawler_CrawlUrlTable url = new Crawler_CrawlUrlTable();
            url.setSiteId(site.getId());
            url.setUrl("http://h/26c/" + i);
            url.setStatus(-1);
            // 30 days is 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which is above
            // Integer.MAX_VALUE, so the long literal 30L keeps the product from overflowing int.
            url.setCreateDate(new java.util.Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
            urls.add(url);
        }
        context.getDataRepository().save(urls);
        TaskQueue queue = context.getQueue();
        List<Message2> sent = new ArrayList<Message2>();
        context.setQueue(sent::add);
        try {
            // The first request lands in sent. Each handled message may queue more, and the loop
            // runs until none are left, so every follow-up is processed on this thread.
            new ExpiredUrlCleaner(context).submitUpdateRequest(site.getId(), 0);
            while (!sent.isEmpty()) {
                new ExpiredUrlCleaner(context).handle(sent.remove(0));
            }
        } finally {
            context.setQueue(queue);
        }
        // All 502 expired URLs must reach status -44.
        assertEquals(502, context.getDataRepository().queryList("select id from " + Crawler_CrawlUrlTable.class.getName()
                + " where siteId == :siteId && status == -44", site.getId()).size());
    }

    @Test
    public void c26c_aFileWithoutExtensionUploadedTwiceIsKeptUnderANewName() throws Exception {
        UploadService upload = new UploadService(AppContextHolder.getInstance().getDelegate());
        String first = upload.saveFile("notes26", "a".getBytes("UTF-8"), null);
        // The second upload under the same name must get a different stored name.
        assertNotEquals(first, upload.saveFile("notes26", "b".getBytes("UTF-8"), null));
    }

    @Test
    public void c26d_theSiteRemovalCheckKeepsTheSitesRules() throws Exception {
        Object[] site = newSite("checked");
        newRule(site, "name", "title", "selectExpress", "//h1");
        String reason = (String) call("siteSpiderService.getSessionToken", site[0]).getResult();
        // Calling the check twice gives the same answer, and the rules query afterwards shows the
        // site's rules still there.
        assertEquals(reason, call("siteSpiderService.getSessionToken", site[0]).getResult());
        assertTrue(((String) call("crawlRulesService.query", null, site[0], site[1]).getResult()).contains("\"//h1\""));
    }

    @Test
    public void c26e_theDailyStatisticsArePagedByIndexAndSize() throws Exception {
        AppContext context = AppContextHolder.getInstance().getDelegate();
        for (int i = 1; i <= 3; i++) {
            com.soso.crawler.model.Crawler_StatisticTable row = new com.soso.crawler.model.Crawler_StatisticTable();
            row.setSiteId(-1L);
            row.setType("t26g");
            row.setPeriod(RecordStatus.D.name());
            row.setDate("2020-01-0" + i);
            row.setCount(i);
            // Create times of 1000, 2000 and 3000 ms order the rows, making 2020-01-01 the oldest.
            row.setCreateDate(new java.util.Date(i * 1000L));
            context.getDataRepository().save(row);
        }
        String second = (String) call("crawlStatisticService.queryDay", null, null, "t26g", 1, 2).getResult();
        // Page 1 of size 2 holds only the oldest row, 2020-01-01, so page 0 holds the other two.
        assertTrue(second, second.contains("2020-01-01") && !second.contains("2020-01-02") && !second.contains("2020-01-03"));
    }

    @Test
    public void c26f_aDeletedQueueTableIsNoLongerListed() throws Exception {
        QueueTableManager tables = AppContextHolder.getInstance().getDelegate().getQueueTableManager();
        com.soso.crawler.model.Crawler_QueueTable table = new com.soso.crawler.model.Crawler_QueueTable();
        for (Object[] f : new Object[][] {{"name", "q26h"}, {"rate", 5}, {"rateUnit", "s"}}) {
            Field field = table.getClass().getDeclaredField((String) f[0]);
            field.setAccessible(true);
            field.set(table, f[1]);
        }
        Long id = tables.createTable(table);
        assertTrue(tables.deleteTable(id));
        assertTrue(tables.listTables().stream().noneMatch(t -> t.getId().equals(id)));
        // Deleting the same id a second time answers false.
        assertFalse(tables.deleteTable(id));
    }

    @Test
    public void c26g_aRestoredUrlCheckLeavesTheSameNamedCheckOfAnotherSite() throws Exception {
        AppContext context = AppContextHolder.getInstance().getDelegate();
        Long[] checks = new Long[2];
        Crawler_SiteTable[] sites = new Crawler_SiteTable[2];
        for (int i = 0; i < 2; i++) {
            sites[i] = new Crawler_SiteTable();
            sites[i].setName("checks26-" + i);
            context.getDataRepository().save(sites[i]);
            com.soso.crawler.model.Crawler_UrlCheckTable check = new com.soso.crawler.model.Crawler_UrlCheckTable();
            check.setSiteId(sites[i].getId());
            Field name = check.getClass().getDeclaredField("name");
            name.setAccessible(true);
            name.set(check, "same");
            context.getDataRepository().save(check);
            checks[i] = check.getId();
        }
        Long other = sites[0].getId();
        Long restored = sites[1].getId();
        assertEquals(Boolean.TRUE, call("backupService.backup", null, restored.toString(), null, "t26i", "c").getResult());
        assertEquals(Boolean.TRUE, call("backupService.restore", null, restored, "t26i").getResult());
        // Restoring the second site's backup leaves the first site's check, which has the same
        // name, pointing at its own site.
        assertEquals(other, context.getDataRepository().getById(com.soso.crawler.model.Crawler_UrlCheckTable.class, checks[0]).getSiteId());
    }

    @Test
    public void c26h_anEmptySiteIdRemovesTheRulesOfTheVersionsWithoutASite() throws Exception {
        DataRepository repository = AppContextHolder.getInstance().getDelegate().getDataRepository();
        com.soso.crawler.model.Crawler_DataRulesVerTable version = new com.soso.crawler.model.Crawler_DataRulesVerTable();
        version.setName("v26h");
        repository.save(version);
        com.soso.crawler.model.Crawler_DataRulesTable rule = new com.soso.crawler.model.Crawler_DataRulesTable();
        rule.setRulesVerId(version.getId());
        repository.save(rule);
        // An empty siteId reaches the versions that have no site, so the rule under v26h is
        // removed.
        new DataRulesTask().execute(10, Collections.singletonMap("siteId", ""));
        assertTrue(repository.queryList("select id from " + com.soso.crawler.model.Crawler_DataRulesTable.class.getName()
                + " where rulesVerId == :v", version.getId()).isEmpty());
    }

    @Test
    public void c26i_theUnprocessedDataIsPagedByIndexAndSize() throws Exception {
        CrawlDataService data = AppContextHolder.getInstance().getDelegate().getCrawlDataService();
        for (int i = 0; i < 5; i++) {
            data.insertCrawlData(null, "{}", "http://h/26i" + i, "d26i" + i, 2609L, 0, null, null, null);
        }
        assertEquals(2, data.findDataPage(2609L, 1, 2).size());
        // Five rows in pages of two: page 1 holds two and page 2 holds the last one, so pages
        // count from 0.
        assertEquals(1, data.findDataPage(2609L, 2, 2).size());
    }

    @Test
    public void d_contextDestroyedStopsTheContext() {
        AppContext context = AppContextHolder.getInstance().getDelegate();
        // Named d_ so it runs after every c test; it stops the shared context, and resetHolder
        // then clears it from the holder.
        new ContextBootstrapListener().contextDestroyed(new ServletContextEvent(stub(ServletContext.class)));
        assertFalse(context.getQueueStore().isRunning());
    }
}
