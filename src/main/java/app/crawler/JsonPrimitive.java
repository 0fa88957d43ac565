package app.crawler;

import com.google.gson.internal.LazilyParsedNumber;

/**
 * A JSON primitive: a string, a number or a boolean.
 */
public final class JsonPrimitive extends JsonElement {

    private final Object value;

    public JsonPrimitive(String value) {
        this.value = Preconditions.requireNonNull(value);
    }

    public JsonPrimitive(Number value) {
        this.value = Preconditions.requireNonNull(value);
    }

    public JsonPrimitive(Boolean value) {
        this.value = Preconditions.requireNonNull(value);
    }

    public boolean isString() {
        return value instanceof String;
    }

    public boolean isNumber() {
        return value instanceof Number;
    }

    public boolean isBoolean() {
        return value instanceof Boolean;
    }

    @Override
    public Number asNumber() {
        // A string is wrapped as a lazily parsed number, so a non-numeric string fails only when
        // the returned number is read, not here.
        return value instanceof String ? new LazilyParsedNumber((String) value) : (Number) value;
    }

    @Override
    public String asString() {
        return value.toString();
    }

    @Override
    public boolean asBoolean() {
        // Strings and numbers go through their text, and parseBoolean ignores case: "TRUE" gives
        // true, while "yes" or the number 1 give false.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(asString());
    }

    @Override
    JsonElement deepCopy() {
        // The field is final and never reassigned, so the same instance can serve as its own copy.
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Values are compared with their own equals, so Integer 1 and Long 1 are not equal.
        return o == this || o instanceof JsonPrimitive && ((JsonPrimitive) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
