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
    static int[] classTable;
    /**
     * Shared across instances, like classTable.
     */
    static int[] stateTable;
    static int classCount;
    static String charsetName;

    @Override
	public int[] getClassTable() {
        // Returns the shared array itself; it is null until the first instance is built.
        return classTable;
    }

    @Override
	public int[] getStateTable() {
        return stateTable;
    }

    @Override
	public int getClassCount() {
        // This is zero until an instance exists.
        return classCount;
    }

    @Override
	public String getName() {
        return charsetName;
    }

    @Override
	public boolean isUcs2() {
        return false;
    }

    /**
     * Each construction allocates new arrays, so arrays taken from an earlier instance are no
     * longer the ones later calls return.
     */
    public Big5Verifier() {
        // The 32 class-table and 3 state-table values are packed entries that the base class reads;
        // change them only as a whole set.
        Big5Verifier.classTable = new int[32];
        Big5Verifier.classTable[0] = 286331153;
        Big5Verifier.classTable[1] = 1118481;
        Big5Verifier.classTable[2] = 286331153;
        Big5Verifier.classTable[3] = 286327057;
        Big5Verifier.classTable[4] = 286331153;
        Big5Verifier.classTable[5] = 286331153;
        Big5Verifier.classTable[6] = 286331153;
        Big5Verifier.classTable[7] = 286331153;
        Big5Verifier.classTable[8] = 572662306;
        Big5Verifier.classTable[9] = 572662306;
        Big5Verifier.classTable[10] = 572662306;
        Big5Verifier.classTable[11] = 572662306;
        Big5Verifier.classTable[12] = 572662306;
        Big5Verifier.classTable[13] = 572662306;
        Big5Verifier.classTable[14] = 572662306;
        Big5Verifier.classTable[15] = 304226850;
        Big5Verifier.classTable[16] = 1145324612;
        Big5Verifier.classTable[17] = 1145324612;
        Big5Verifier.classTable[18] = 1145324612;
        Big5Verifier.classTable[19] = 1145324612;
        Big5Verifier.classTable[20] = 858993460;
        Big5Verifier.classTable[21] = 858993459;
        Big5Verifier.classTable[22] = 858993459;
        Big5Verifier.classTable[23] = 858993459;
        Big5Verifier.classTable[24] = 858993459;
        Big5Verifier.classTable[25] = 858993459;
        Big5Verifier.classTable[26] = 858993459;
        Big5Verifier.classTable[27] = 858993459;
        Big5Verifier.classTable[28] = 858993459;
        Big5Verifier.classTable[29] = 858993459;
        Big5Verifier.classTable[30] = 858993459;
        Big5Verifier.classTable[31] = 53687091;
        Big5Verifier.stateTable = new int[3];
        Big5Verifier.stateTable[0] = 286339073;
        Big5Verifier.stateTable[1] = 304226833;
        Big5Verifier.stateTable[2] = 1;
        // The name and class count are static too, so every instance reports the values written
        // last.
        Big5Verifier.charsetName = "Big5";
        Big5Verifier.classCount = 5;
    }
}
