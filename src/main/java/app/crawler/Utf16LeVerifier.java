package app.crawler;

import org.mozilla.intl.chardet.nsUCS2LEVerifier;

/** UTF-16LE prober on jchardet's tables. */
public class Utf16LeVerifier extends VerifierProber {
    /**
     * Uses the tables of jchardet's UCS-2 little-endian verifier.
     */
    public Utf16LeVerifier() {
        super(new nsUCS2LEVerifier());
    }
}
