/*
 * Declares per-charset bit-set lookups, reset, and charset support, compatibility and
 * same-encoding checks against a language.
 */
package app.crawler;

import java.util.BitSet;

public interface CharsetProbe {
    void reset();

    BitSet getCharBits(String charset);

    BitSet getCharBitsFor(String charset);

    boolean isCompatible(String charset, String lang);

    boolean isSupported(String charset);

    boolean isSameEncoding(String charset, String lang);
}
