package app.crawler;

import org.mozilla.intl.chardet.nsISO2022KRVerifier;

/** ISO-2022-KR prober on jchardet's tables. */
public class Utf32Prober extends VerifierProber {
    public Utf32Prober() {
        super(new nsISO2022KRVerifier());
    }
}
