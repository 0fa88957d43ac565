package app.crawler;

import org.mozilla.intl.chardet.EUCKRStatistics;

/** EUC-KR byte frequencies from jchardet. */
public class EucKrFrequencies extends ByteFrequencies {
    public EucKrFrequencies() {
        // Wraps jchardet's EUC-KR statistics; no frequencies are defined here.
        super(new EUCKRStatistics());
    }
}
