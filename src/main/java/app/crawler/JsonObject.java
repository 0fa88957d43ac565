package app.crawler;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object: named members in insertion order.
 */
public final class JsonObject extends Source {

    private final Map<String, Source> members = new LinkedHashMap<String, Source>();

    public void add(String name, Source value) {
        members.put(name, value == null ? JsonNull.INSTANCE : value);
    }

    public Set<Map.Entry<String, Source>> entrySet() {
        return members.entrySet();
    }

    @Override
    Source deepCopy() {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, Source> e : members.entrySet()) {
            copy.add(e.getKey(), e.getValue().deepCopy());
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof JsonObject && ((JsonObject) o).members.equals(members);
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }
}
