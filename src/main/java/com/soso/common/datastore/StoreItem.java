package com.soso.common.datastore;

import java.io.Serializable;

/**
 * Stored item identified by its primary key.
 */
public final class StoreItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Object primaryKey;

    public StoreItem(Object primaryKey) {
        this.primaryKey = primaryKey;
    }

    public Object primaryKey() {
        return primaryKey;
    }

    @Override
    public boolean equals(Object o) {
        // Two null keys are equal; otherwise equality and hashCode defer to the key's own, so key
        // types must implement both consistently.
        return o instanceof StoreItem && (primaryKey == null ? ((StoreItem) o).primaryKey == null : primaryKey.equals(((StoreItem) o).primaryKey));
    }

    @Override
    public int hashCode() {
        return primaryKey == null ? 0 : primaryKey.hashCode();
    }
}
