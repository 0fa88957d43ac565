package app.crawler;

import org.mozilla.intl.chardet.GB2312Statistics;

/** GB2312 byte frequencies from jchardet. */
public class Tis620Prober extends FloatSettings {
    public Tis620Prober() {
        super(new GB2312Statistics());
    }
}
