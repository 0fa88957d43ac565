package app.crawler;

/**
 * Table data for the ISO-2022-CN charset, consumed by CharsetTableBase.
 */
public class Iso2022CnVerifier extends CharsetTableBase {
    /**
     * These fields are static and are filled by the constructor. Every instance therefore shares
     * them, and each new instance rewrites them with the same values.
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
    public boolean isUcs2() {
        // This table is never a UCS-2 form.
        return false;
    }

    @Override
    public int[] getStateTable() {
        return stateTable;
    }

    @Override
    public int getClassCount() {
        // The constructor sets this to 9.
        return classCount;
    }

    @Override
    public String getName() {
        return charsetName;
    }

    /**
     * Fills 32 class-table entries and 8 state-table entries. The values are data and must be kept
     * exactly as they are; do not edit them individually.
     */
    public Iso2022CnVerifier() {
        classTable = new int[32];
        classTable[0] = (int) 0x2;
        classTable[1] = (int) 0x0;
        classTable[2] = (int) 0x0;
        classTable[3] = (int) 0x1000;
        classTable[4] = (int) 0x0;
        classTable[5] = (int) 0x30;
        classTable[6] = (int) 0x0;
        classTable[7] = (int) 0x0;
        classTable[8] = (int) 0x4000;
        classTable[9] = (int) 0x0;
        classTable[10] = (int) 0x0;
        classTable[11] = (int) 0x0;
        classTable[12] = (int) 0x0;
        classTable[13] = (int) 0x0;
        classTable[14] = (int) 0x0;
        classTable[15] = (int) 0x0;
        classTable[16] = (int) 0x22222222;
        classTable[17] = (int) 0x22222222;
        classTable[18] = (int) 0x22222222;
        classTable[19] = (int) 0x22222222;
        classTable[20] = (int) 0x22222222;
        classTable[21] = (int) 0x22222222;
        classTable[22] = (int) 0x22222222;
        classTable[23] = (int) 0x22222222;
        classTable[24] = (int) 0x22222222;
        classTable[25] = (int) 0x22222222;
        classTable[26] = (int) 0x22222222;
        classTable[27] = (int) 0x22222222;
        classTable[28] = (int) 0x22222222;
        classTable[29] = (int) 0x22222222;
        classTable[30] = (int) 0x22222222;
        classTable[31] = (int) 0x22222222;
        stateTable = new int[8];
        stateTable[0] = (int) 0x130;
        stateTable[1] = (int) 0x11111110;
        stateTable[2] = (int) 0x22222211;
        stateTable[3] = (int) 0x14111222;
        stateTable[4] = (int) 0x11112111;
        stateTable[5] = (int) 0x11111165;
        stateTable[6] = (int) 0x11112111;
        stateTable[7] = (int) 0x1211111;
        charsetName = "ISO-2022-CN";
        // Assigned last, after both tables are built.
        classCount = 9;
    }
}
