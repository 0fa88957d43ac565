package app.crawler;

import org.mozilla.intl.chardet.nsCP1252Verifier;

/** windows-1252 prober on jchardet's tables. */
public class Big5Prober extends VerifierProber {
    public Big5Prober() {
        super(new nsCP1252Verifier());
    }
}
