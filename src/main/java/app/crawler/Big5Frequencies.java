package app.crawler;

import org.mozilla.intl.chardet.Big5Statistics;

/** Big5 byte frequencies from jchardet. */
public class Big5Frequencies extends ByteFrequencies {
    /**
     * Each instance gets its own statistics object.
     */
    public Big5Frequencies() {
        super(new Big5Statistics());
    }
}
