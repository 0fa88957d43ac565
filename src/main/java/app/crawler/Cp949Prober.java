package app.crawler;

import org.mozilla.intl.chardet.nsGB2312Verifier;

/** GB2312 prober on jchardet's tables. */
public class Cp949Prober extends VerifierProber {
    public Cp949Prober() {
        super(new nsGB2312Verifier());
    }
}
