package com.soso.common.datastore;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Binary value stored in a JDO table.
 */
public final class Blob implements Serializable {

    private static final long serialVersionUID = 1L;

    private final byte[] bytes;

    public Blob(byte[] bytes) {
        // The array is kept as given, not copied, so the caller's later changes to it show in this
        // Blob.
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash go by byte content, so Blobs of equal bytes match as map keys; two
        // null arrays are equal.
        return o instanceof Blob && Arrays.equals(bytes, ((Blob) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
