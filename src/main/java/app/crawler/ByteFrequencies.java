package app.crawler;

import org.mozilla.intl.chardet.nsEUCStatistics;

/**
 * Reference byte frequencies of a two-byte charset for CharDistribution (the design of jchardet's
 * nsEUCStatistics), taken from jchardet's tables.
 */
public class ByteFrequencies {
    private final nsEUCStatistics statistics;

    /**
     * All four getters ask statistics on every call; no value is read at construction.
     */
    public ByteFrequencies(nsEUCStatistics statistics) {
        this.statistics = statistics;
    }

    public float[] getLeadFrequencies() {
        return statistics.mFirstByteFreq();
    }

    /**
     * Each frequency table has its own weight, so lead and trail values come in pairs.
     */
    public float getLeadWeight() {
        return statistics.mFirstByteWeight();
    }

    public float[] getTrailFrequencies() {
        return statistics.mSecondByteFreq();
    }

    public float getTrailWeight() {
        return statistics.mSecondByteWeight();
    }
}
