package app.crawler;

import org.mozilla.intl.chardet.nsGB18030Verifier;

/** GB18030 prober on jchardet's tables. */
public class Cp1251Prober extends VerifierProber {
    public Cp1251Prober() {
        super(new nsGB18030Verifier());
    }
}
