package app.crawler;

import org.mozilla.intl.chardet.nsEUCTWVerifier;

/** EUC-TW prober on jchardet's tables. */
public class EucJpProber extends VerifierProber {
    public EucJpProber() {
        super(new nsEUCTWVerifier());
    }
}
