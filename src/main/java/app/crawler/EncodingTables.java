package app.crawler;

/**
 * Charset table for Big5 with a 5-bit width; hasAlpha always reports false.
 */
public class EncodingTables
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
	public int[] getPalette() {
        return primaryTable;
    }

    @Override
	public int[] getPixels() {
        return secondaryTable;
    }

    @Override
	public int getWidth() {
        return bitWidth;
    }

    @Override
	public String getName() {
        return charsetName;
    }

    @Override
	public boolean hasAlpha() {
        return false;
    }

    public EncodingTables() {
        // The 32 primary and 3 secondary values are packed entries that the base class reads;
        // change them only as a whole set.
        EncodingTables.primaryTable = new int[32];
        EncodingTables.primaryTable[0] = 286331153;
        EncodingTables.primaryTable[1] = 1118481;
        EncodingTables.primaryTable[2] = 286331153;
        EncodingTables.primaryTable[3] = 286327057;
        EncodingTables.primaryTable[4] = 286331153;
        EncodingTables.primaryTable[5] = 286331153;
        EncodingTables.primaryTable[6] = 286331153;
        EncodingTables.primaryTable[7] = 286331153;
        EncodingTables.primaryTable[8] = 572662306;
        EncodingTables.primaryTable[9] = 572662306;
        EncodingTables.primaryTable[10] = 572662306;
        EncodingTables.primaryTable[11] = 572662306;
        EncodingTables.primaryTable[12] = 572662306;
        EncodingTables.primaryTable[13] = 572662306;
        EncodingTables.primaryTable[14] = 572662306;
        EncodingTables.primaryTable[15] = 304226850;
        EncodingTables.primaryTable[16] = 1145324612;
        EncodingTables.primaryTable[17] = 1145324612;
        EncodingTables.primaryTable[18] = 1145324612;
        EncodingTables.primaryTable[19] = 1145324612;
        EncodingTables.primaryTable[20] = 858993460;
        EncodingTables.primaryTable[21] = 858993459;
        EncodingTables.primaryTable[22] = 858993459;
        EncodingTables.primaryTable[23] = 858993459;
        EncodingTables.primaryTable[24] = 858993459;
        EncodingTables.primaryTable[25] = 858993459;
        EncodingTables.primaryTable[26] = 858993459;
        EncodingTables.primaryTable[27] = 858993459;
        EncodingTables.primaryTable[28] = 858993459;
        EncodingTables.primaryTable[29] = 858993459;
        EncodingTables.primaryTable[30] = 858993459;
        EncodingTables.primaryTable[31] = 53687091;
        EncodingTables.secondaryTable = new int[3];
        EncodingTables.secondaryTable[0] = 286339073;
        EncodingTables.secondaryTable[1] = 304226833;
        EncodingTables.secondaryTable[2] = 1;
        EncodingTables.charsetName = "Big5";
        EncodingTables.bitWidth = 5;
    }
}
