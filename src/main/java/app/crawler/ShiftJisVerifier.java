package app.crawler;

public class ShiftJisVerifier extends CharsetTableBase {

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
    public boolean isUcs2() {
        return false;
    }

    @Override
    public String getName() {
        return charsetName;
    }

    public ShiftJisVerifier() {
        primaryTable = new int[32];
      /*0*/primaryTable[0] = 286331152;
      /*1*/primaryTable[1] = 1118481;
      /*2*/primaryTable[2] = 286331153;
      /*3*/primaryTable[3] = 286327057;
      /*4*/primaryTable[4] = 286331153;
      /*5*/primaryTable[5] = 286331153;
      /*6*/primaryTable[6] = 286331153;
      /*7*/primaryTable[7] = 286331153;
      /*8*/primaryTable[8] = 572662306;
      /*9*/primaryTable[9] = 572662306;
      /*10*/primaryTable[10] = 572662306;
      /*11*/primaryTable[11] = 572662306;
      /*12*/primaryTable[12] = 572662306;
      /*13*/primaryTable[13] = 572662306;
      /*14*/primaryTable[14] = 572662306;
      /*15*/primaryTable[15] = 304226850;
      /*16*/primaryTable[16] = 858993459;
      /*17*/primaryTable[17] = 858993459;
      /*18*/primaryTable[18] = 858993459;
      /*19*/primaryTable[19] = 858993459;
      /*20*/primaryTable[20] = 572662308;
      /*21*/primaryTable[21] = 572662306;
      /*22*/primaryTable[22] = 572662306;
      /*23*/primaryTable[23] = 572662306;
      /*24*/primaryTable[24] = 572662306;
      /*25*/primaryTable[25] = 572662306;
      /*26*/primaryTable[26] = 572662306;
      /*27*/primaryTable[27] = 572662306;
      /*28*/primaryTable[28] = 858993459;
      /*29*/primaryTable[29] = 1145393971;
     /*30 */primaryTable[30] = 1145324612;
     /*31*/primaryTable[31] = 279620;
        secondaryTable = new int[3];
        /*0*/secondaryTable[0] = 286339073;
        /*1*/secondaryTable[1] = 572657937;
        /*2*/secondaryTable[2] = 4386;
        charsetName = "Shift_JIS";
        bitWidth = 6;
    }

}
