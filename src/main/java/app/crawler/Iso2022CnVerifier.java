package app.crawler;

/**
 * Table data for the ISO-2022-CN charset, consumed by CharsetTableBase.
 */
public class Iso2022CnVerifier extends CharsetTableBase {
    /**
     * These fields are static and are filled by the constructor. Every instance therefore shares
     * them, and each new instance rewrites them with the same values.
     */
    static int[] primaryTable;
    static int[] secondaryTable;
    static int lookupLimit;
    static String charsetName;

    @Override
    public int[] getClassTable() {
        return primaryTable;
    }

    @Override
    public boolean isUcs2() {
        // This table is never a UCS-2 form.
        return false;
    }

    @Override
    public int[] getStateTable() {
        return secondaryTable;
    }

    @Override
    public int getClassCount() {
        // The constructor sets this to 9.
        return lookupLimit;
    }

    @Override
    public String getName() {
        return charsetName;
    }

    /**
     * Fills 32 primary entries and 8 secondary entries. The values are data and must be kept
     * exactly as they are; do not edit them individually.
     */
    public Iso2022CnVerifier() {
        primaryTable = new int[32];
        primaryTable[0] = (int) 0x2;
        primaryTable[1] = (int) 0x0;
        primaryTable[2] = (int) 0x0;
        primaryTable[3] = (int) 0x1000;
        primaryTable[4] = (int) 0x0;
        primaryTable[5] = (int) 0x30;
        primaryTable[6] = (int) 0x0;
        primaryTable[7] = (int) 0x0;
        primaryTable[8] = (int) 0x4000;
        primaryTable[9] = (int) 0x0;
        primaryTable[10] = (int) 0x0;
        primaryTable[11] = (int) 0x0;
        primaryTable[12] = (int) 0x0;
        primaryTable[13] = (int) 0x0;
        primaryTable[14] = (int) 0x0;
        primaryTable[15] = (int) 0x0;
        primaryTable[16] = (int) 0x22222222;
        primaryTable[17] = (int) 0x22222222;
        primaryTable[18] = (int) 0x22222222;
        primaryTable[19] = (int) 0x22222222;
        primaryTable[20] = (int) 0x22222222;
        primaryTable[21] = (int) 0x22222222;
        primaryTable[22] = (int) 0x22222222;
        primaryTable[23] = (int) 0x22222222;
        primaryTable[24] = (int) 0x22222222;
        primaryTable[25] = (int) 0x22222222;
        primaryTable[26] = (int) 0x22222222;
        primaryTable[27] = (int) 0x22222222;
        primaryTable[28] = (int) 0x22222222;
        primaryTable[29] = (int) 0x22222222;
        primaryTable[30] = (int) 0x22222222;
        primaryTable[31] = (int) 0x22222222;
        secondaryTable = new int[8];
        secondaryTable[0] = (int) 0x130;
        secondaryTable[1] = (int) 0x11111110;
        secondaryTable[2] = (int) 0x22222211;
        secondaryTable[3] = (int) 0x14111222;
        secondaryTable[4] = (int) 0x11112111;
        secondaryTable[5] = (int) 0x11111165;
        secondaryTable[6] = (int) 0x11112111;
        secondaryTable[7] = (int) 0x1211111;
        charsetName = "ISO-2022-CN";
        // Assigned last, after both tables are built.
        lookupLimit = 9;
    }
}
