package app.crawler;

import org.mozilla.intl.chardet.nsVerifier;

/**
 * A prober whose tables are those of a jchardet verifier.
 */
public class VerifierProber extends CharsetTableBase {
    private final nsVerifier verifier;

    /**
     * The verifier supplies the tables, the class count and the charset name this prober reports.
     */
    public VerifierProber(nsVerifier verifier) {
        this.verifier = verifier;
    }

    @Override
    public int[] getClassTable() {
        return verifier.cclass();
    }

    @Override
    public int[] getStateTable() {
        return verifier.states();
    }

    @Override
    public int getClassCount() {
        // jchardet's stFactor serves as the class count: each state spans that many class entries
        // in the state table.
        return verifier.stFactor();
    }

    @Override
    public String getName() {
        return verifier.charset();
    }

    @Override
    public boolean isUcs2() {
        return verifier.isUCS2();
    }
}
