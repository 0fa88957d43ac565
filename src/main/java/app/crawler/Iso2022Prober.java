package app.crawler;

import org.mozilla.intl.chardet.EUCTWStatistics;

/** EUC-TW byte frequencies from jchardet. */
public class Iso2022Prober extends FloatSettings {
    public Iso2022Prober() {
        super(new EUCTWStatistics());
    }
}
