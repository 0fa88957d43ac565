package app.crawler;

import org.mozilla.intl.chardet.EUCKRStatistics;

/** EUC-KR byte frequencies from jchardet. */
public class HzProber extends FloatSettings {
    public HzProber() {
        super(new EUCKRStatistics());
    }
}
