package app.crawler;

/**
 * An object whose calls go through a SerializableProxy: it gives its class info and its proxy.
 */
public interface ProxyTarget {

    ProxyClassInfo getClassInfo();

    SerializableProxy getSerializableProxy();

    void setProxy(SerializableProxy proxy);
}
