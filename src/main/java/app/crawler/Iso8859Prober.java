package app.crawler;

import org.mozilla.intl.chardet.EUCJPStatistics;

/** EUC-JP byte frequencies from jchardet. */
public class Iso8859Prober extends FloatSettings {
    public Iso8859Prober() {
        super(new EUCJPStatistics());
    }
}
