package app.crawler;

import org.mozilla.intl.chardet.nsGB2312Verifier;

/** GB2312 prober on jchardet's tables. */
public class Gb2312Verifier extends VerifierProber {
    /**
     * All probing logic comes from the jchardet verifier passed up.
     */
    public Gb2312Verifier() {
        super(new nsGB2312Verifier());
    }
}
