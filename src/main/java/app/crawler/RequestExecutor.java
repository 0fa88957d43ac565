package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends an HttpRequest over HttpURLConnection and reads the reply (GET when the request has no
 * method); the body is read (HttpRequestClient.readBody)
 * in the charset of the Content-Type header, else in the one detected from the reply's bytes. A
 * refused connection or a status of 500 and above ends in UrlFetchException.
 */
public final class RequestExecutor {

    private RequestExecutor() {
    }

    /**
     * Tries up to the request's maxRetries times (at least once); the last failure is thrown.
     */
    public static HttpResponse executeWithRetry(HttpRequest request) throws IOException {
        // The loop makes maxRetries - 1 caught attempts and the call after it lets its exception
        // out. With maxRetries 3, attempts 1 and 2 are caught and attempt 3 throws. With 0 or 1
        // there is a single try.
        for (int attempt = 1; attempt < request.getMaxRetries(); attempt++) {
            try {
                return executeRequest(request);
            } catch (UrlFetchException e) {
                // tried again below
            }
        }
        return executeRequest(request);
    }

    public static HttpResponse executeRequest(HttpRequest request) {
        try {
            return send(request);
        } catch (IOException e) {
            // IOException is wrapped, so the retry loop, which catches only UrlFetchException,
            // retries it too.
            throw new UrlFetchException(request.getUrl() + ": " + e, e);
        }
    }

    /**
     * Charset of the page at url as HttpRequestClient.fetchBody detects it; timeout in
     * milliseconds.
     */
    public static String detectEncoding(Proxy proxy, String url, int timeout) throws IOException {
        HttpRequest request = new HttpRequest(null);
        request.setUrl(url);
        request.setProxy(proxy == null ? Proxy.NO_PROXY : proxy);
        request.setConnectTimeout(timeout);
        request.setReadTimeout(timeout / 1000);
        return new HttpRequestClient().fetchBody(request);
    }

    private static HttpResponse send(HttpRequest request) throws IOException {
        // openConnection rejects a null proxy. The request itself is changed, so later attempts
        // see NO_PROXY.
        if (request.getProxy() == null) {
            request.setProxy(Proxy.NO_PROXY);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection(request.getProxy());
        // setRequestMethod takes only upper-case names, so "post" is sent as POST.
        String method = request.getMethod() == null ? HttpMethod.GET.name() : request.getMethod().toUpperCase();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(request.getConnectTimeout());
        conn.setReadTimeout(request.getReadTimeout());
        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // This is set after the configured headers, so it replaces a Referer among them.
        if (request.getReferer() != null) {
            conn.setRequestProperty("Referer", request.getReferer());
        }
        CookieUtils.writeCookieHeader(conn, request.getCookies());
        // Only POST sends a body, and other methods ignore params. A key with several values
        // repeats: a=1&a=2.
        if (HttpMethod.POST.name().equals(method) && request.getParams() != null) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String[]> param : request.getParams().entrySet()) {
                for (String value : param.getValue()) {
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
                }
            }
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
        }

        HttpResponse response = new HttpResponse();
        response.setStatusCode(conn.getResponseCode());
        // A 5xx status ends the attempt so executeWithRetry can try again. A 4xx is returned with
        // its error body.
        if (response.getStatusCode() >= 500) {
            conn.disconnect();
            throw new UrlFetchException("Status code " + response.getStatusCode() + ": " + request.getUrl());
        }
        Map<String, String> headers = new HashMap<String, String>();
        // The status line comes under a null key and is skipped. A repeated header keeps only its
        // first value.
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                headers.put(header.getKey(), header.getValue().get(0));
            }
        }
        response.setHeaders(headers);

        // getInputStream throws for 4xx, so the error stream is read. It is null when there is no
        // body.
        InputStream in = response.getStatusCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        String contentType = conn.getContentType();
        String charset = null;
        if (contentType != null && contentType.toLowerCase().contains("charset=")) {
            // For text/html; charset="UTF-8" this gives UTF-8; the 8 skips the text charset=.
            charset = contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).replace("\"", "").trim();
        }
        // An empty reply skips charset detection, which would have no bytes to look at.
        if (bytes.size() == 0) {
            response.setBody("");
            response.setContentLength(0);
        } else {
            new HttpRequestClient().readBody(bytes.toByteArray(), charset, request.getEncoding(), response);
        }
        return response;
    }
}
