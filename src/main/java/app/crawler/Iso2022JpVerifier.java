package app.crawler;

public class Iso2022JpVerifier extends CharsetTableBase {

  static int[] detectTableA;
  static int[] detectTableB;
  static int sampleSize;
  static String defaultCharset;

  @Override
  public int[] getClassTable() {
    return detectTableA;
  }

  @Override
  public int[] getStateTable() {
    return detectTableB;
  }

  @Override
  public int getClassCount() {
    return sampleSize;
  }

  @Override
  public String getName() {
    return defaultCharset;
  }

  @Override
  public boolean isUcs2() {
    return false;
  }

  public Iso2022JpVerifier() {
    detectTableA = new int[32];
    detectTableA[0] = 2;
    detectTableA[1] = 570425344;
    detectTableA[2] = 0;
    detectTableA[3] = 4096;
    detectTableA[4] = 458752;
    detectTableA[5] = 3;
    detectTableA[6] = 0;
    detectTableA[7] = 0;
    detectTableA[8] = 1030;
    detectTableA[9] = 1280;
    detectTableA[10] = 0;
    detectTableA[11] = 0;
    detectTableA[12] = 0;
    detectTableA[13] = 0;
    detectTableA[14] = 0;
    detectTableA[15] = 0;
    detectTableA[16] = 572662306;
    detectTableA[17] = 572662306;
    detectTableA[18] = 572662306;
    detectTableA[19] = 572662306;
    detectTableA[20] = 572662306;
    detectTableA[21] = 572662306;
    detectTableA[22] = 572662306;
    detectTableA[23] = 572662306;
    detectTableA[24] = 572662306;
    detectTableA[25] = 572662306;
    detectTableA[26] = 572662306;
    detectTableA[27] = 572662306;
    detectTableA[28] = 572662306;
    detectTableA[29] = 572662306;
    detectTableA[30] = 572662306;
    detectTableA[31] = 572662306;
    detectTableB = new int[6];
    detectTableB[0] = 304;
    detectTableB[1] = 286331153;
    detectTableB[2] = 572662306;
    detectTableB[3] = 1091653905;
    detectTableB[4] = 303173905;
    detectTableB[5] = 287445265;
    defaultCharset = "ISO-2022-JP";
    sampleSize = 8;
  }
}
