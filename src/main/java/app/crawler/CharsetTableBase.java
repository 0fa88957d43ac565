package app.crawler;

/**
 * Base of the state-machine probers that CharsetDetectorBase runs (the design of jchardet's nsVerifier):
 * a packed byte-class table, a packed state table, the number of classes per state, the charset
 * name, and whether the charset is a two-byte Unicode form.
 */
public abstract class CharsetTableBase {

    public abstract int[] getClassTable();

    public abstract int[] getStateTable();

    public abstract int getClassCount();

    public abstract String getName();

    public abstract boolean isUcs2();

    /**
     * Next state of prober after byte b in state s: 0 start, 1 error, 2 certain.
     */
    public static byte nextState(CharsetTableBase prober, byte b, byte s) {
        // Each int packs eight 4-bit classes. Example: byte 0x41 reads int 8 (0x41 >> 3), nibble 1
        // (0x41 & 7 = 1, shift 4).
        int byteClass = (prober.getClassTable()[(b & 0xFF) >> 3] >> ((b & 7) << 2)) & 0xF;
        // The & 0xFF keeps the index at most 255, so a state table spans at most 32 ints.
        int index = (s * prober.getClassCount() + byteClass) & 0xFF;
        return (byte) ((prober.getStateTable()[index >> 3] >> ((index & 7) << 2)) & 0xF);
    }
}
