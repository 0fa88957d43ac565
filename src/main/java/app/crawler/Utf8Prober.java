package app.crawler;

import org.mozilla.intl.chardet.nsUTF8Verifier;

/** UTF-8 prober on jchardet's tables. */
public class Utf8Prober extends VerifierProber {
    public Utf8Prober() {
        super(new nsUTF8Verifier());
    }
}
