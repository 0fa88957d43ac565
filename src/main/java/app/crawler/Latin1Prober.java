package app.crawler;

import org.mozilla.intl.chardet.nsUCS2LEVerifier;

/** UTF-16LE prober on jchardet's tables. */
public class Latin1Prober extends VerifierProber {
    public Latin1Prober() {
        super(new nsUCS2LEVerifier());
    }
}
