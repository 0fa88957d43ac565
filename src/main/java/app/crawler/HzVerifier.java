package app.crawler;

/**
 * Holds the HZ-GB-2312 tables in static fields, so they stay null and zero until the first
 * instance is constructed.
 */
public class HzVerifier extends CharsetTableBase {
	
	static int[] lookupTable;
	static int[] trailTable;
	static int maxLength;
	static String charsetName;

	/**
	 * Returns the shared static array itself, so writing into it changes the table for every
	 * instance.
	 */
	@Override
	public int[] getClassTable() {
		return lookupTable;
	}

	@Override
	public int[] getStateTable() {
		return trailTable;
	}

	@Override
	public int getClassCount() {
		return maxLength;
	}

	@Override
	public String getName() {
		return charsetName;
	}

	/**
	 * Each construction builds new arrays and reassigns the static fields. Arrays handed out
	 * earlier stop being the ones held.
	 */
	public HzVerifier() {
		lookupTable = new int[32];
		lookupTable[0] = 1;
		lookupTable[1] = 0;
		lookupTable[2] = 0;
		lookupTable[3] = 4096;
		lookupTable[4] = 0;
		lookupTable[5] = 0;
		lookupTable[6] = 0;
		lookupTable[7] = 0;
		lookupTable[8] = 0;
		lookupTable[9] = 0;
		lookupTable[10] = 0;
		lookupTable[11] = 0;
		lookupTable[12] = 0;
		lookupTable[13] = 0;
		lookupTable[14] = 0;
		lookupTable[15] = 38813696;
		lookupTable[16] = 286331153;
		lookupTable[17] = 286331153;
		lookupTable[18] = 286331153;
		lookupTable[19] = 286331153;
		lookupTable[20] = 286331153;
		lookupTable[21] = 286331153;
		lookupTable[22] = 286331153;
		lookupTable[23] = 286331153;
		lookupTable[24] = 286331153;
		lookupTable[25] = 286331153;
		lookupTable[26] = 286331153;
		lookupTable[27] = 286331153;
		lookupTable[28] = 286331153;
		lookupTable[29] = 286331153;
		lookupTable[30] = 286331153;
		lookupTable[31] = 286331153;
		trailTable = new int[6];
		trailTable[0] = 285213456;
		trailTable[1] = 572657937;
		trailTable[2] = 335548706;
		trailTable[3] = 341120533;
		trailTable[4] = 336872468;
		trailTable[5] = 36;
		charsetName = "HZ-GB-2312";
		maxLength = 6;
	}

	@Override
	public boolean isUcs2() {
		return false;
	}
}
