package app.crawler;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The session store CachedStoreProvider shares for every identity. registerHandler sends the task
 * config as JSON to the remote endpoint CrawlTaskRunner.runCrawl wrote into it (taskName,
 * "<server>/_ah/remote/API111"), as RpcApiClient does for its own endpoint.
 */
public class DefaultSessionStore implements SessionStore {

    private final AppContext context;

    public DefaultSessionStore(AppContext context) {
        this.context = context;
    }

    @Override
    public void registerHandler(TaskConfig config) {
        try {
            Proxy proxy = context.getProxy() == null ? Proxy.NO_PROXY : context.getProxy();
            HttpURLConnection conn = (HttpURLConnection) new URL(config.getTaskName()).openConnection(proxy);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(JsonUtil.toJson(config).getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            conn.disconnect();
            if (code >= 300) {
                throw new ServiceException("HTTP " + code + " from " + config.getTaskName());
            }
        } catch (java.io.IOException e) {
            throw new ServiceException(e);
        }
    }

    /**
     * The server this store sends to: the context's address.
     */
    @Override
    public String describeFactory() {
        return context.getAddress();
    }
}
