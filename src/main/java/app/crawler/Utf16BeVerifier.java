package app.crawler;

import org.mozilla.intl.chardet.nsUCS2BEVerifier;

/** UTF-16BE prober on jchardet's tables. */
public class Utf16BeVerifier extends VerifierProber {
    /**
     * Uses the tables of jchardet's UCS-2 big-endian verifier.
     */
    public Utf16BeVerifier() {
        super(new nsUCS2BEVerifier());
    }
}
