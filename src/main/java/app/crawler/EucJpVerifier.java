/*
 * Supplies the table-driven base class with an EUC-JP class table of 32 ints, a state table of 5
 * ints, a class count of 6 and the name "EUC-JP", and reports that the encoding is not UCS-2. The
 * data lives in static fields that the constructor fills. The getters only hand those fields back,
 * and since they are instance methods, the values are always in place before any getter can run.
 */
package app.crawler;

public class EucJpVerifier extends CharsetTableBase {
    /**
     * Static, so all instances share one set of tables; each construction replaces the arrays with
     * new ones of equal content, and an array fetched earlier keeps its values.
     */
    static int[] classTable;
    static int[] stateTable;
    static int classCount;
    static String charsetName;
    
    @Override
    public int[] getClassTable() {
        return classTable;
    }
    
    @Override
    public int[] getStateTable() {
        return stateTable;
    }
    
    @Override
    public int getClassCount() {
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
    
    // Fills the shared static tables on every construction.
    public EucJpVerifier() {
        classTable = new int[32];
        classTable[0] = 1145324612;
        classTable[1] = 1430537284;
        classTable[2] = 1145324612;
        classTable[3] = 1145328708;
        classTable[4] = 1145324612;
        classTable[5] = 1145324612;
        classTable[6] = 1145324612;
        classTable[7] = 1145324612;
        classTable[8] = 1145324612;
        classTable[9] = 1145324612;
        classTable[10] = 1145324612;
        classTable[11] = 1145324612;
        classTable[12] = 1145324612;
        classTable[13] = 1145324612;
        classTable[14] = 1145324612;
        classTable[15] = 1145324612;
        classTable[16] = 1431655765;
        classTable[17] = 827675989;
        classTable[18] = 1431655765;
        classTable[19] = 1431655765;
        classTable[20] = 572662309;
        classTable[21] = 572662306;
        classTable[22] = 572662306;
        classTable[23] = 572662306;
        classTable[24] = 572662306;
        classTable[25] = 572662306;
        classTable[26] = 572662306;
        classTable[27] = 572662306;
        classTable[28] = 0;
        classTable[29] = 0;
        classTable[30] = 0;
        classTable[31] = 1342177280;
        stateTable = new int[5];
        stateTable[0] = 286282563;
        stateTable[1] = 572657937;
        stateTable[2] = 286265378;
        stateTable[3] = 319885329;
        stateTable[4] = 4371;
        charsetName = "EUC-JP";
        classCount = 6;
    }
}
