package app.crawler;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object: named members in insertion order.
 */
public final class JsonObject extends JsonElement {

    private final Map<String, JsonElement> members = new LinkedHashMap<String, JsonElement>();

    public void add(String name, JsonElement value) {
        // null is stored as JsonNull.INSTANCE, so no member is ever null. A repeated name replaces
        // the value but keeps its first position.
        members.put(name, value == null ? JsonNull.INSTANCE : value);
    }

    public Set<Map.Entry<String, JsonElement>> entrySet() {
        // The live view of the members: removing from it removes a member.
        return members.entrySet();
    }

    @Override
    JsonElement deepCopy() {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : members.entrySet()) {
            copy.add(e.getKey(), e.getValue().deepCopy());
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when the members are equal, whatever their order; hashCode agrees with this.
        return o == this || o instanceof JsonObject && ((JsonObject) o).members.equals(members);
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }
}
