package app.crawler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The queue keys the consumer threads take tasks from, in the order they were registered, and the
 * state of each versioned queue (AppContext.getConsumerHub()): a version set to state 0 (deactivated
 * by addEntry) is not consumed until it is set to another state (-1 after refreshEntry).
 */
public final class ConsumerHub {

    private static final ConsumerHub INSTANCE = new ConsumerHub();

    /**
     * Copy-on-write lets consumer threads read the keys while others register or remove keys.
     */
    private final List<String> keys = new CopyOnWriteArrayList<String>();
    /**
     * ConcurrentHashMap takes no null keys, which is why setState and remove check for null.
     */
    private final Map<Long, Integer> states = new ConcurrentHashMap<Long, Integer>();

    private ConsumerHub() {
    }

    public static ConsumerHub getInstance() {
        return INSTANCE;
    }

    public void register(String key) {
        // A duplicate key is ignored, so each key keeps the position of its first registration,
        // the position indexOf reports.
        if (key != null && !keys.contains(key)) {
            keys.add(key);
        }
    }

    public void setState(Long version, int state) {
        if (version != null) {
            states.put(version, state);
        }
    }

    /** Stops consuming the versioned queue ">version". */
    public void remove(Long version) {
        if (version != null) {
            states.remove(version);
            // A versioned queue's key is ">" followed by the version; its key and its state are
            // dropped together.
            keys.remove(">" + version);
        }
    }

    List<String> keys() {
        // Returns a snapshot; later changes are not seen through it.
        return new ArrayList<String>(keys);
    }

    int indexOf(String key) {
        return keys.indexOf(key);
    }

    boolean isActive(Long version) {
        Integer state = version == null ? null : states.get(version);
        // A null version or one with no state counts as active; only state 0 stops consumption.
        return state == null || state != 0;
    }
}
