package app.crawler;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * A JSON element: an object, array, primitive or null. The as* conversions throw unless the
 * element can be read as that type.
 */
public abstract class JsonElement {

    abstract JsonElement deepCopy();

    public boolean isNull() {
        return this instanceof JsonNull;
    }

    /**
     * The base versions throw with the subclass name. Subclasses override the ones they support.
     */
    public Number asNumber() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public String asString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    /**
     * Numeric forms narrow as Number does, so asByte of 300 gives 44.
     */
    public double asDouble() {
        return asNumber().doubleValue();
    }

    /**
     * Parsed from the text, so the exact digits survive, unlike asDouble.
     */
    public BigDecimal asBigDecimal() {
        return new BigDecimal(asString());
    }

    public BigInteger asBigInteger() {
        return new BigInteger(asString());
    }

    public float asFloat() {
        return asNumber().floatValue();
    }

    public long asLong() {
        return asNumber().longValue();
    }

    public int asInt() {
        return asNumber().intValue();
    }

    public byte asByte() {
        return asNumber().byteValue();
    }

    public char asChar() {
        // Takes the first char only. An empty string throws StringIndexOutOfBoundsException.
        return asString().charAt(0);
    }

    public short asShort() {
        return asNumber().shortValue();
    }

    public boolean asBoolean() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

}
