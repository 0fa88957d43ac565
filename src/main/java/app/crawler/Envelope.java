package app.crawler;

/**
 * Lock token of a compare-and-set on a CacheClient: the client takes the lock for the key and
 * hands the new value to the listener, which writes it.
 */
public class Envelope {

    /** Writes the value once the lock for its key is held. */
    public interface Listener {
        void onValueChanged(String key, Object newValue);
    }

    /**
     * Null until setListener is called.
     */
    private Listener listener;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
