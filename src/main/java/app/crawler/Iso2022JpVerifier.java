/*
 * Supplies ISO-2022-JP tables to CharsetTableBase: a 32-entry class table, a 6-entry state table,
 * a class count of 8 and the charset name, each returned unchanged by a getter. The tables are
 * static fields filled by the constructor, so every instance shares them and each new instance
 * rewrites them with the same values; before the first instance exists the getters return null and
 * zero.
 */
package app.crawler;

public class Iso2022JpVerifier extends CharsetTableBase {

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

  /**
   * Reports this table set as not a UCS-2 charset.
   */
  @Override
  public boolean isUcs2() {
    return false;
  }

  /**
   * Packed table values are stored exactly as given; the base class decides how they are read.
   */
  public Iso2022JpVerifier() {
    classTable = new int[32];
    classTable[0] = 2;
    classTable[1] = 570425344;
    classTable[2] = 0;
    classTable[3] = 4096;
    classTable[4] = 458752;
    classTable[5] = 3;
    classTable[6] = 0;
    classTable[7] = 0;
    classTable[8] = 1030;
    classTable[9] = 1280;
    classTable[10] = 0;
    classTable[11] = 0;
    classTable[12] = 0;
    classTable[13] = 0;
    classTable[14] = 0;
    classTable[15] = 0;
    classTable[16] = 572662306;
    classTable[17] = 572662306;
    classTable[18] = 572662306;
    classTable[19] = 572662306;
    classTable[20] = 572662306;
    classTable[21] = 572662306;
    classTable[22] = 572662306;
    classTable[23] = 572662306;
    classTable[24] = 572662306;
    classTable[25] = 572662306;
    classTable[26] = 572662306;
    classTable[27] = 572662306;
    classTable[28] = 572662306;
    classTable[29] = 572662306;
    classTable[30] = 572662306;
    classTable[31] = 572662306;
    stateTable = new int[6];
    stateTable[0] = 304;
    stateTable[1] = 286331153;
    stateTable[2] = 572662306;
    stateTable[3] = 1091653905;
    stateTable[4] = 303173905;
    stateTable[5] = 287445265;
    charsetName = "ISO-2022-JP";
    classCount = 8;
  }
}
