package app.crawler;

import org.w3c.dom.TypeInfo;

/** Schema type of the DOM views: HTML has none. */
public class EmptyTypeInfo implements TypeInfo {

    public String getTypeName() { return null; }

    public String getTypeNamespace() { return null; }

    /**
     * Without type information, no derivation holds for any arguments.
     */
    public boolean isDerivedFrom(String typeNamespaceArg, String typeNameArg, int derivationMethod) { return false; }
}
