package app.crawler;

import java.util.Map;

/**
 * Reply to an HttpRequest: status code, response headers, and the body decoded to text.
 */
public class HttpResponse extends CrawlTarget {
    /**
     * 0 until set, as is contentLength.
     */
    private int statusCode;
    /**
     * Null until set. The getter returns this map itself, not a copy.
     */
    private Map<String, String> headers;
    private String body;
    private int contentLength;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** The body, as the crawl reads a fetched page (HttpFetcher). */
    @Override
    public String getContent() {
        // Shares the body field, so setContent and setBody overwrite each other.
        return body;
    }

    @Override
    public void setContent(String content) {
        this.body = content;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }
}
