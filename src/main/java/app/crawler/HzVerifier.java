/*
 * Supplies fixed class and state lookup tables, a class count of 6 and the name "HZ-GB-2312" to
 * CharsetTableBase through its getters, and reports that it is not UCS-2. The tables live in
 * static fields, so all instances share them. The getters return null until the first instance is
 * built.
 */
package app.crawler;

public class HzVerifier extends CharsetTableBase {
	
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
	 * Each construction allocates new arrays and reassigns the static fields. Arrays fetched
	 * earlier from getClassTable or getStateTable are then no longer the ones returned.
	 */
	public HzVerifier() {
		classTable = new int[32];
		classTable[0] = 1;
		classTable[1] = 0;
		classTable[2] = 0;
		classTable[3] = 4096;
		classTable[4] = 0;
		classTable[5] = 0;
		classTable[6] = 0;
		classTable[7] = 0;
		classTable[8] = 0;
		classTable[9] = 0;
		classTable[10] = 0;
		classTable[11] = 0;
		classTable[12] = 0;
		classTable[13] = 0;
		classTable[14] = 0;
		classTable[15] = 38813696;
		classTable[16] = 286331153;
		classTable[17] = 286331153;
		classTable[18] = 286331153;
		classTable[19] = 286331153;
		classTable[20] = 286331153;
		classTable[21] = 286331153;
		classTable[22] = 286331153;
		classTable[23] = 286331153;
		classTable[24] = 286331153;
		classTable[25] = 286331153;
		classTable[26] = 286331153;
		classTable[27] = 286331153;
		classTable[28] = 286331153;
		classTable[29] = 286331153;
		classTable[30] = 286331153;
		classTable[31] = 286331153;
		stateTable = new int[6];
		stateTable[0] = 285213456;
		stateTable[1] = 572657937;
		stateTable[2] = 335548706;
		stateTable[3] = 341120533;
		stateTable[4] = 336872468;
		stateTable[5] = 36;
		charsetName = "HZ-GB-2312";
		classCount = 6;
	}

	@Override
	public boolean isUcs2() {
		return false;
	}
}
