package app.crawler;

import org.mozilla.intl.chardet.nsEUCTWVerifier;

/** EUC-TW prober on jchardet's tables. */
public class EucTwVerifier extends VerifierProber {
    public EucTwVerifier() {
        // Delegates to jchardet's EUC-TW verifier instead of keeping static tables like the other
        // verifiers.
        super(new nsEUCTWVerifier());
    }
}
