package app.crawler;

/**
 * Accessors hand out the static arrays themselves, so a caller that changes one changes it for
 * every instance.
 */
public class EucJpVerifier extends CharsetTableBase {
    static int[] primaryTable;
    static int[] secondaryTable;
    static int blockSize;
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
        return blockSize;
    }
    
    @Override
    public String getName() {
        return charsetName;
    }
    
    @Override
    public boolean isUcs2() {
        return false;
    }
    
    // Fills the shared static tables on every construction.
    public EucJpVerifier() {
        primaryTable = new int[32];
        primaryTable[0] = 1145324612;
        primaryTable[1] = 1430537284;
        primaryTable[2] = 1145324612;
        primaryTable[3] = 1145328708;
        primaryTable[4] = 1145324612;
        primaryTable[5] = 1145324612;
        primaryTable[6] = 1145324612;
        primaryTable[7] = 1145324612;
        primaryTable[8] = 1145324612;
        primaryTable[9] = 1145324612;
        primaryTable[10] = 1145324612;
        primaryTable[11] = 1145324612;
        primaryTable[12] = 1145324612;
        primaryTable[13] = 1145324612;
        primaryTable[14] = 1145324612;
        primaryTable[15] = 1145324612;
        primaryTable[16] = 1431655765;
        primaryTable[17] = 827675989;
        primaryTable[18] = 1431655765;
        primaryTable[19] = 1431655765;
        primaryTable[20] = 572662309;
        primaryTable[21] = 572662306;
        primaryTable[22] = 572662306;
        primaryTable[23] = 572662306;
        primaryTable[24] = 572662306;
        primaryTable[25] = 572662306;
        primaryTable[26] = 572662306;
        primaryTable[27] = 572662306;
        primaryTable[28] = 0;
        primaryTable[29] = 0;
        primaryTable[30] = 0;
        primaryTable[31] = 1342177280;
        secondaryTable = new int[5];
        secondaryTable[0] = 286282563;
        secondaryTable[1] = 572657937;
        secondaryTable[2] = 286265378;
        secondaryTable[3] = 319885329;
        secondaryTable[4] = 4371;
        charsetName = "EUC-JP";
        blockSize = 6;
    }
}
