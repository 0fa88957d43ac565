package app.crawler;

import org.mozilla.intl.chardet.Big5Statistics;

/** Big5 byte frequencies from jchardet. */
public class Gb18030Prober extends FloatSettings {
    public Gb18030Prober() {
        super(new Big5Statistics());
    }
}
