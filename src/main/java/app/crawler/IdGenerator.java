package app.crawler;

/**
 * Unique ids for new rows and stored files: the current time in milliseconds times 1000 plus a
 * counter, strictly increasing within the process.
 */
public final class IdGenerator {

    private static long last;

    private IdGenerator() {
    }

    public static synchronized Long nextId() {
        // Scaling by 1000 leaves room for 1000 ids per millisecond; at 5 ms the ids run 5000, 5001
        // and so on.
        long id = System.currentTimeMillis() * 1000;
        // Past that rate, or if the clock steps back, ids continue from the last one and run ahead
        // of the clock.
        if (id <= last) {
            id = last + 1;
        }
        last = id;
        return id;
    }
}
