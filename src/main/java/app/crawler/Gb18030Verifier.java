package app.crawler;

import org.mozilla.intl.chardet.nsGB18030Verifier;

/** GB18030 prober on jchardet's tables. */
public class Gb18030Verifier extends VerifierProber {
    /**
     * All probing logic comes from the jchardet verifier passed up.
     */
    public Gb18030Verifier() {
        super(new nsGB18030Verifier());
    }
}
