package app.crawler;

import javassist.tools.reflect.ClassMetaobject;

/**
 * An object whose calls go through a SerializableProxy: it gives its class info and its proxy.
 */
public interface ProxyTarget {

    ClassMetaobject getClassInfo();

    SerializableProxy getSerializableProxy();

    void setProxy(SerializableProxy proxy);
}
