/*
 * Supplies fixed class and state tables, a class count of 6 and the name Shift_JIS to
 * CharsetTableBase, reporting the charset as not UCS-2. The constructor fills the tables and
 * stores them, with the name and count, in static fields. The getters return those same arrays.
 */
package app.crawler;

public class ShiftJisVerifier extends CharsetTableBase {

    /**
     * Static and set only by the constructor, so all instances share them, and they are null or
     * zero until the first instance is built.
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
    public boolean isUcs2() {
        return false;
    }

    @Override
    public String getName() {
        return charsetName;
    }

    public ShiftJisVerifier() {
        // Each construction allocates fresh arrays and replaces the shared ones; arrays returned
        // earlier keep their old references.
        classTable = new int[32];
      /*0*/classTable[0] = 286331152;
      /*1*/classTable[1] = 1118481;
      /*2*/classTable[2] = 286331153;
      /*3*/classTable[3] = 286327057;
      /*4*/classTable[4] = 286331153;
      /*5*/classTable[5] = 286331153;
      /*6*/classTable[6] = 286331153;
      /*7*/classTable[7] = 286331153;
      /*8*/classTable[8] = 572662306;
      /*9*/classTable[9] = 572662306;
      /*10*/classTable[10] = 572662306;
      /*11*/classTable[11] = 572662306;
      /*12*/classTable[12] = 572662306;
      /*13*/classTable[13] = 572662306;
      /*14*/classTable[14] = 572662306;
      /*15*/classTable[15] = 304226850;
      /*16*/classTable[16] = 858993459;
      /*17*/classTable[17] = 858993459;
      /*18*/classTable[18] = 858993459;
      /*19*/classTable[19] = 858993459;
      /*20*/classTable[20] = 572662308;
      /*21*/classTable[21] = 572662306;
      /*22*/classTable[22] = 572662306;
      /*23*/classTable[23] = 572662306;
      /*24*/classTable[24] = 572662306;
      /*25*/classTable[25] = 572662306;
      /*26*/classTable[26] = 572662306;
      /*27*/classTable[27] = 572662306;
      /*28*/classTable[28] = 858993459;
      /*29*/classTable[29] = 1145393971;
     /*30 */classTable[30] = 1145324612;
     /*31*/classTable[31] = 279620;
        stateTable = new int[3];
        /*0*/stateTable[0] = 286339073;
        /*1*/stateTable[1] = 572657937;
        /*2*/stateTable[2] = 4386;
        charsetName = "Shift_JIS";
        classCount = 6;
    }

}
