package com.soso.common.datastore;

import java.io.Serializable;

/**
 * Long string value stored in a JDO table.
 */
public final class Text implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String value;

    public Text(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Two null values are equal and hash to 0, consistent with hashCode below.
        return o instanceof Text && (value == null ? ((Text) o).value == null : value.equals(((Text) o).value));
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }
}
