package app.crawler;

import org.mozilla.intl.chardet.GB2312Statistics;

/** GB2312 byte frequencies from jchardet. */
public class Gb2312Frequencies extends ByteFrequencies {
    /**
     * The counts come from jchardet's GB2312 statistics, passed up unchanged.
     */
    public Gb2312Frequencies() {
        super(new GB2312Statistics());
    }
}
