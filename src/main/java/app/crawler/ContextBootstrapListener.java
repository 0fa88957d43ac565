/*
 * Servlet context listener that builds the application context at startup. It configures log4j
 * from the web app's classes directory, then loads persistence properties. If they are present, it
 * sets up an optional proxy, the repository, the cache client, the queue store, the queue XML
 * registry, plugins, SSL, the cron monitor and the queue runtime. The built context is published
 * through AppContextHolder, which contextDestroyed reads back to stop the queue runtime, clear the
 * cache and stop the queue store. The static initialized flag links the two callbacks: a missing
 * properties file sets it false so shutdown returns early.
 */
package app.crawler;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.xml.DOMConfigurator;

public class ContextBootstrapListener implements ServletContextListener {
    /**
     * Starts true and is set false only when the properties file is missing; contextDestroyed
     * checks it before touching any context.
     */
    public static boolean initialized = true; // 成功初始化配置文件?


    public void contextDestroyed(ServletContextEvent servletContextEvent) {
        LogUtil.info("Shutting down system.");
        if (!initialized) {
            return;
        }

        // Relies on initServices having published a context through AppContextHolder during
        // startup.
        AppContext context = AppContextHolder.getInstance().getDelegate();
        // Registers the context with the monitor again on shutdown, as startup does.
        CronRunMonitor.getInstance().register(context);

        // The runtime is looked up with forStore on the queue store, the same call startup uses
        // before runtime.startup().
        QueueRuntime runtime = QueueRuntime.forStore(context.getQueueStore());
        runtime.shutdown();

        LogUtil.info("Shutting down statistic.");
        //清除队列信息
        context.getCache().clearAll();
        // Runs after the runtime shutdown and cache clear, so the store is stopped last.
        context.getQueueStore().setRunning(false);
    }

    public void contextInitialized(ServletContextEvent event) {
        initLogging();
        Map<Object, Object> props = PropertiesLoader.load("/datanucleus.properties");
        // On null, initServices never runs, so no context is published.
        if (props != null) {
            initServices(event.getServletContext(), props);
        } else {
            LogUtil.info("DB config file '/datanucleus.properties' not found.");
            initialized = false;
        }
    }

    /**
     * Order matters: proxy settings come first, then the repository and context. The context is
     * published through AppContextHolder before plugins, SSL, the monitor and the queue runtime
     * start.
     */
    @SuppressWarnings("unchecked")
    public static void initServices(ServletContext servletContext, Map<Object, Object> map) {
        Proxy proxy = Proxy.NO_PROXY;

        // Configure an HTTP or SOCKS proxy if one is set.
        String ip = SystemConfig.getInstance().getProperty("proxy.ip");
        // A null or whitespace-only ip leaves proxy as Proxy.NO_PROXY and skips every proxy
        // setting below.
        if (ip != null && !"".equals(ip.trim())) {
            LogUtil.info("Init http proxy.");
            String port = SystemConfig.getInstance().getProperty("proxy.port");
        	String nonProxyHosts = SystemConfig.getInstance().getProperty("proxy.host.excludes");

            // An unset port becomes "80"; a non-numeric port makes Integer.parseInt throw and
            // aborts startup.
            if (port == null || "".equals(port.trim())) {
                port = "80";
            }

            String type = SystemConfig.getInstance().getProperty("proxy.type");
            Proxy.Type t = Proxy.Type.HTTP;
            // Only the exact string "socks5" selects SOCKS; null, "SOCKS5" or any other value
            // gives HTTP.
            if ("socks5".equals(type)) {
                t = Proxy.Type.SOCKS;
            }

            proxy = new Proxy(t, new InetSocketAddress(ip, Integer.parseInt(port)));
            
            //不使用代理的host
            if (nonProxyHosts != null && !"".equals(nonProxyHosts.trim())) {
            	// http.nonProxyHosts is a JVM-wide system property, so it affects every HTTP
            	// connection in the process.
            	System.setProperty("http.nonProxyHosts", nonProxyHosts);
            }

            final String username = SystemConfig.getInstance().getProperty("proxy.username");
            final String password = SystemConfig.getInstance().getProperty("proxy.password");
            // Both values must be non-blank; Authenticator.setDefault replaces the process-wide
            // default authenticator.
            if (username != null && !"".equals(username.trim()) && password != null && !"".equals(password.trim())) {
                Authenticator.setDefault(
                        new Authenticator() {
                            @Override
                            public PasswordAuthentication getPasswordAuthentication() {
                                return new PasswordAuthentication(username, password.toCharArray());
                            }
                        }
                );
            }
        }

        DataRepository repository = buildRepository(map);
        // Set only after the repository is built, so a failure in buildRepository propagates before
        // this line runs.
        initialized = true;

        AppContext context = new AppContextImpl();
        context.setProxy(proxy);

        //测试环境设置
        if ("test".equals(SystemConfig.getInstance().getSystemEnv())) {
            //外部访问地址
            context.setAddress(SystemConfig.getInstance().getProperty("system.env.web.service.url"));
        }

        // Initializing queue service
        CacheClient client = null;

        //获取缓存配置
        if ("redis".equals(SystemConfig.getInstance().getSystemCache())) {
            Map<String, String> conf = SystemConfig.getInstance().getSystemCacheRedis();
            // The redis map from SystemConfig configures the client; otherwise the shared
            // InMemoryCache instance is used.
            client = new RedisCache(conf);
        } else {
            client = InMemoryCache.getInstance();
        }

        // The in-process cache is passed even when it is also the chosen cache client.
        context.buildComponents(repository, client, InMemoryCache.getInstance());

        //获取队列存储配置
        String queues = SystemConfig.getInstance().getQueueStore();
        // Values other than "redis" or "ActiveMQ" keep the queue store the context already has and
        // do not set it running here.
        if ("redis".equals(queues)) {
            //队列信息保存到redis
            Map<String, String> conf = SystemConfig.getInstance().getQueueStoreRedis();
            // The new store receives the context itself, so it is created only after the context
            // exists.
            context.setQueueStore(new RedisQueueStore(context, conf));
            context.getQueueStore().setRunning(true);
        } else if ("ActiveMQ".equals(queues)) {
            //队列信息保存到ActiveMQ
            Map<String, String> conf = SystemConfig.getInstance().getQueueStoreActiveMQ();
            context.setQueueStore(new ActiveMqQueueStore(context, conf));
            context.getQueueStore().setRunning(true);
        }

        // Applied to whichever queue store is current, including one the context already held.
        context.getQueueStore().setRetryLimit(SystemConfig.getInstance().getQueueCacheSize());
        context.getQueueStore().setConcurrency(SystemConfig.getInstance().getQueueShutdownTimeout());

        // Initializing queue stores.
        InputStream is = servletContext.getResourceAsStream("/WEB-INF/queue.xml");
        // getResourceAsStream returns null when /WEB-INF/queue.xml is absent, and that value is
        // passed to QueueXmlLoader as is.
        context.setConfigRegistry(new QueueXmlLoader(context, is));

        AppContextHolder.getInstance().setDelegate(context);

        //启动消息处理控制
        context.getQueueStore().setRunning(true);

        //插件初始化
        try {
            // Catching Throwable keeps a plugin failure from aborting startup; the error is logged
            // and later steps still run.
            context.getPluginLoader().initialize(servletContext);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        // SSL连接配置
        try {
            // SSL setup failures are likewise only logged.
            SslConfigurator.configure();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            ErrorLogger.log(e);
        }

        //启动队列管理点
        CronRunMonitor.getInstance().register(context);

        //配置重置监听
        QueueRuntime runtime = QueueRuntime.forStore(context.getQueueStore());
        runtime.startup();
    }

    /**
     * Builds the data repository from the given persistence properties.
     */
    private static DataRepository buildRepository(Map<Object, Object> props) {

        DataRepository repository = new DataRepositoryImpl();
        // The factory is opened from the properties loaded from /datanucleus.properties.
        repository.setPersistenceManagerFactory(PersistenceManagerFactories.openFromMap(props));
        return repository;
    }

    private static void initLogging() {
        // Resolves the classpath root, e.g. "/srv/app/WEB-INF/classes/" for an unpacked web app.
        String path = ContextBootstrapListener.class.getResource("/").getPath();
        try {
            // Decoding turns escapes such as %20 into spaces so the File path matches the disk; on
            // failure the raw path is kept.
            path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        File f = new File(path);

        // Example: "/srv/app/WEB-INF/classes" has parent "/srv/app/WEB-INF", whose parent
        // "/srv/app" becomes name.
        String name = f.getParentFile().getParent();
        // Set before DOMConfigurator.configure reads the log4j file, so "/srv/app/logs" is in
        // place when the configuration loads.
        System.setProperty("logs.home", name + File.separator + "logs");

        DOMConfigurator.configure(name + File.separator  + "WEB-INF" + File.separator + "classes" + File.separator + "log4j-config.xml");

        LogUtil.info("Logs path:" + name);
    }
}
