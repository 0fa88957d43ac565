package app.crawler;

import org.mozilla.intl.chardet.nsEUCStatistics;

/**
 * Reference byte frequencies of a two-byte charset for CharDistribution (the design of jchardet's
 * nsEUCStatistics), taken from jchardet's tables.
 */
public class ByteFrequencies {
    private final nsEUCStatistics statistics;

    public ByteFrequencies(nsEUCStatistics statistics) {
        this.statistics = statistics;
    }

    public float[] getSamples() {
        return statistics.mFirstByteFreq();
    }

    public float getScale() {
        return statistics.mFirstByteWeight();
    }

    public float[] getOffsets() {
        return statistics.mSecondByteFreq();
    }

    public float getRatio() {
        return statistics.mSecondByteWeight();
    }
}
