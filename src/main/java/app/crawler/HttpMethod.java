package app.crawler;

/**
 * HttpMethod defines the HTTP methods.
 */
public enum HttpMethod
{
    /**
     * Includes PULL as well as the standard verbs.
     */
    DELETE, GET, HEAD, POST, PUT, PULL
}
