package app.crawler;

import org.mozilla.intl.chardet.EUCJPStatistics;

/** EUC-JP byte frequencies from jchardet. */
public class EucJpFrequencies extends ByteFrequencies {
    public EucJpFrequencies() {
        // Wraps jchardet's EUC-JP statistics; no frequencies are defined here.
        super(new EUCJPStatistics());
    }
}
