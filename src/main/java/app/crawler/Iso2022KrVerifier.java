package app.crawler;

import org.mozilla.intl.chardet.nsISO2022KRVerifier;

/** ISO-2022-KR prober on jchardet's tables. */
public class Iso2022KrVerifier extends VerifierProber {
    /**
     * All tables come from jchardet's nsISO2022KRVerifier, and nothing is set here.
     */
    public Iso2022KrVerifier() {
        super(new nsISO2022KRVerifier());
    }
}
