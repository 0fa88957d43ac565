package app.crawler;

import org.mozilla.intl.chardet.nsCP1252Verifier;

/** windows-1252 prober on jchardet's tables. */
public class Cp1252Verifier extends VerifierProber {
    /**
     * VerifierProber does the probing; this only supplies jchardet's CP1252 verifier.
     */
    public Cp1252Verifier() {
        super(new nsCP1252Verifier());
    }
}
