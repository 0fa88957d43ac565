package app.crawler;

/**
 * What the current account may do; Auth.getPermissions() returns it. NewCrawlerServlet and
 * UrlFetchServlet answer 401 when readXPathServlet() is false.
 */
public interface Permissions {

    boolean readXPathServlet();
}
