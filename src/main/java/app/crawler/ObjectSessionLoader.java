package app.crawler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The push task QueueXmlLoader dispatches: when a consumer thread runs it, its body is POSTed to the
 * task's path on the web application (base.path + context.path when the path is not a full URL).
 */
public class ObjectSessionLoader extends QueueTask {

    private static final long serialVersionUID = 1L;

    public ObjectSessionLoader(String taskUrl, Resource task, byte[] data) {
        super(taskUrl, task, data);
    }

    @Override
    protected void send(String url, Map<String, String> headers, byte[] body, String charset) {
        // A relative path is joined to the base and context paths with no separator added, so
        // "/task" becomes basePath + contextPath + "/task".
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = SystemConfig.getInstance().getBasePath() + SystemConfig.getInstance().getContextPath() + url;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // The charset is appended only when one is given, as in "application/octet-stream;
            // charset=UTF-8".
            conn.setRequestProperty("Content-Type",
                    "application/octet-stream" + (charset == null ? "" : "; charset=" + charset));
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // The stream is closed even if the write fails. A null body sends an empty POST.
            OutputStream out = conn.getOutputStream();
            try {
                if (body != null) {
                    out.write(body);
                }
            } finally {
                out.close();
            }
            // getResponseCode waits for the answer, and any status outside 200-299 makes the task
            // fail.
            int status = conn.getResponseCode();
            conn.disconnect();
            if (status < 200 || status >= 300) {
                throw new ServiceException("Task " + url + " answered HTTP " + status);
            }
        } catch (IOException e) {
            // I/O failures are wrapped, so callers of send only ever see the unchecked
            // ServiceException.
            throw new ServiceException(e);
        }
    }
}
