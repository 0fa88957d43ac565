package app.crawler;

import org.mozilla.intl.chardet.nsUCS2BEVerifier;

/** UTF-16BE prober on jchardet's tables. */
public class EucKrProber extends VerifierProber {
    public EucKrProber() {
        super(new nsUCS2BEVerifier());
    }
}
