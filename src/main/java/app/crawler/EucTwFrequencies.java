package app.crawler;

import org.mozilla.intl.chardet.EUCTWStatistics;

/** EUC-TW byte frequencies from jchardet. */
public class EucTwFrequencies extends ByteFrequencies {
    public EucTwFrequencies() {
        // Wraps jchardet's EUC-TW statistics; no frequencies are defined here.
        super(new EUCTWStatistics());
    }
}
