package app.crawler;

import org.mozilla.intl.chardet.nsUTF8Verifier;

/** UTF-8 prober on jchardet's tables. */
public class Utf8Verifier extends VerifierProber {
    /**
     * Uses the tables of jchardet's UTF-8 verifier.
     */
    public Utf8Verifier() {
        super(new nsUTF8Verifier());
    }
}
