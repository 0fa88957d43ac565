package app.crawler;

import java.util.HashMap;

/**
 * Layered map is a map that has a parent map. It is similar to HashMap,
 * except that look ups are delegated to the parent when the map does not
 * contain the key or the value is null.
 */
public class LayeredMap extends HashMap {
    private LayeredMap parent = null;
    
    /**
     * Creates a map without a parent.
     */
    public LayeredMap() {
    }

    LayeredMap(LayeredMap parent) {
        this.parent = parent;
    }
    
    /**
     * Map a class descriptor (alias) to another descriptor (key).
     */
    public void mapAlias(ClassDescriptor key, ClassDescriptor alias) {
        mapAliasName(key.getName(), alias.getName());
    }
    
    /**
     * Map a type name (alias) to another type name (key), unless the key is
     * already mapped to itself.
     */
    public void mapAliasName(String key, String alias) {
        // This compares references, not contents, so two equal but distinct strings pass this
        // check and are handled below.
        if (key == alias) {
            return;
        }
        
        key = normalizeKey(key);
        String current = (String)get(key);
        // A key whose value is itself was registered through addKeyName and is never redirected to
        // an alias; a key found only in the parent still counts.
        if (current == null || !current.equals(key)) {
            // The value is written only into this layer, so the parent is never modified.
            super.put(key, normalizeKey(alias));
        }
    }
    
    /**
     * Map a type name (alias) to another type name (key), only if the key has
     * no value yet, here or in the parent.
     */
    public void mapAliasIfAbsent(String key, String alias) {
        if (key == alias) {
            return;
        }
        
        key = normalizeKey(key);
        String current = (String)get(key);
        // A value inherited from the parent also counts as present, so the key is not shadowed in
        // this layer.
        if (current == null) {
            super.put(key, normalizeKey(alias));
        }
    }

    /**
     * Puts the entry directly into this layer.
     */
    protected final void putRaw(Object key, Object value) {
        super.put(key, value);
    }

    /**
     * Returns the value or the value in the parent.
     */
    @Override
    public Object get(Object o) {
        Object o2 = super.get(o);
        // A key stored with a null value falls through to the parent, the same as a missing key.
        if (o2 == null && parent != null) {
            return parent.get(o);
        } else {
            return o2;
        }
    }
    
    public void addKey(ClassDescriptor key) {
        addKeyName(key.getName());
    }

    public void addKeyName(String key) {
        key = normalizeKey(key);
        // Mapping the normalized name to itself marks it as canonical, and mapAliasName will not
        // override it.
        super.put(key, key);
    }
    
    public static String normalizeKey(String key) {
        return NameCodec.normalize(key);
    }
    
    public static String foldKey(String key) {
        return NameCodec.encode(key);
    }
}
