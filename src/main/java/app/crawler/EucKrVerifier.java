package app.crawler;

/**
 * Keeps its own static tables, separate from the other codec classes. They stay null until the
 * first instance is built.
 */
public class EucKrVerifier extends CharsetTableBase {

	static int[] lookupTable;
	static int[] trailTable;
	static String charsetName;
	static int maxLength;

	/**
	 * Hands out the shared static array, not a copy, so edits affect every instance.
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
	 * Every construction replaces the static arrays, so references obtained earlier from
	 * getClassTable or getStateTable no longer match.
	 */
	public EucKrVerifier() {
		lookupTable = new int[32];
		lookupTable[0] = 286331153;
		lookupTable[1] = 1118481;
		lookupTable[2] = 286331153;
		lookupTable[3] = 286327057;
		lookupTable[4] = 286331153;
		lookupTable[5] = 286331153;
		lookupTable[6] = 286331153;
		lookupTable[7] = 286331153;
		lookupTable[8] = 286331153;
		lookupTable[9] = 286331153;
		lookupTable[10] = 286331153;
		lookupTable[11] = 286331153;
		lookupTable[12] = 286331153;
		lookupTable[13] = 286331153;
		lookupTable[14] = 286331153;
		lookupTable[15] = 286331153;
		lookupTable[16] = 0;
		lookupTable[17] = 0;
		lookupTable[18] = 0;
		lookupTable[19] = 0;
		lookupTable[20] = 572662304;
		lookupTable[21] = 858923554;
		lookupTable[22] = 572662306;
		lookupTable[23] = 572662306;
		lookupTable[24] = 572662306;
		lookupTable[25] = 572662322;
		lookupTable[26] = 572662306;
		lookupTable[27] = 572662306;
		lookupTable[28] = 572662306;
		lookupTable[29] = 572662306;
		lookupTable[30] = 572662306;
		lookupTable[31] = 35791394;
		trailTable = new int[2];
		trailTable[0] = 286331649;
		trailTable[1] = 1122850;
		charsetName = "EUC-KR";
		maxLength = 4;
	}

	@Override
	public boolean isUcs2() {
		return false;
	}

}
