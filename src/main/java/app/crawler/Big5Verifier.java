package app.crawler;

/**
 * Charset table for Big5 with 5 byte classes; isUcs2 always reports false.
 */
public class Big5Verifier
extends CharsetTableBase {
    /**
     * These fields are static but filled by the constructor, so they stay null or zero until one
     * instance is made, and every new instance writes them again.
     */
    static int[] primaryTable;
    static int[] secondaryTable;
    static int bitWidth;
    static String charsetName;

    @Override
	public int[] getClassTable() {
        return primaryTable;
    }

    @Override
	public int[] getStateTable() {
        return secondaryTable;
    }

    @Override
	public int getClassCount() {
        return bitWidth;
    }

    @Override
	public String getName() {
        return charsetName;
    }

    @Override
	public boolean isUcs2() {
        return false;
    }

    public Big5Verifier() {
        // The 32 primary and 3 secondary values are packed entries that the base class reads;
        // change them only as a whole set.
        Big5Verifier.primaryTable = new int[32];
        Big5Verifier.primaryTable[0] = 286331153;
        Big5Verifier.primaryTable[1] = 1118481;
        Big5Verifier.primaryTable[2] = 286331153;
        Big5Verifier.primaryTable[3] = 286327057;
        Big5Verifier.primaryTable[4] = 286331153;
        Big5Verifier.primaryTable[5] = 286331153;
        Big5Verifier.primaryTable[6] = 286331153;
        Big5Verifier.primaryTable[7] = 286331153;
        Big5Verifier.primaryTable[8] = 572662306;
        Big5Verifier.primaryTable[9] = 572662306;
        Big5Verifier.primaryTable[10] = 572662306;
        Big5Verifier.primaryTable[11] = 572662306;
        Big5Verifier.primaryTable[12] = 572662306;
        Big5Verifier.primaryTable[13] = 572662306;
        Big5Verifier.primaryTable[14] = 572662306;
        Big5Verifier.primaryTable[15] = 304226850;
        Big5Verifier.primaryTable[16] = 1145324612;
        Big5Verifier.primaryTable[17] = 1145324612;
        Big5Verifier.primaryTable[18] = 1145324612;
        Big5Verifier.primaryTable[19] = 1145324612;
        Big5Verifier.primaryTable[20] = 858993460;
        Big5Verifier.primaryTable[21] = 858993459;
        Big5Verifier.primaryTable[22] = 858993459;
        Big5Verifier.primaryTable[23] = 858993459;
        Big5Verifier.primaryTable[24] = 858993459;
        Big5Verifier.primaryTable[25] = 858993459;
        Big5Verifier.primaryTable[26] = 858993459;
        Big5Verifier.primaryTable[27] = 858993459;
        Big5Verifier.primaryTable[28] = 858993459;
        Big5Verifier.primaryTable[29] = 858993459;
        Big5Verifier.primaryTable[30] = 858993459;
        Big5Verifier.primaryTable[31] = 53687091;
        Big5Verifier.secondaryTable = new int[3];
        Big5Verifier.secondaryTable[0] = 286339073;
        Big5Verifier.secondaryTable[1] = 304226833;
        Big5Verifier.secondaryTable[2] = 1;
        Big5Verifier.charsetName = "Big5";
        Big5Verifier.bitWidth = 5;
    }
}
