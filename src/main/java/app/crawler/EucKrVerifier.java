package app.crawler;

/**
 * Keeps its own static tables, separate from the other verifier classes. They stay null until the
 * first instance is built.
 */
public class EucKrVerifier extends CharsetTableBase {

	/**
	 * Package-private and static, so any class in this package can read or replace the tables
	 * directly.
	 */
	static int[] classTable;
	static int[] stateTable;
	static String charsetName;
	static int classCount;

	/**
	 * Hands out the shared static array, not a copy, so edits affect every instance.
	 */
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
	 * Every construction replaces the static arrays, so references obtained earlier from
	 * getClassTable or getStateTable no longer match.
	 */
	public EucKrVerifier() {
		// 32 ints, the same length as the class table in EucJpVerifier.
		classTable = new int[32];
		classTable[0] = 286331153;
		classTable[1] = 1118481;
		classTable[2] = 286331153;
		classTable[3] = 286327057;
		classTable[4] = 286331153;
		classTable[5] = 286331153;
		classTable[6] = 286331153;
		classTable[7] = 286331153;
		classTable[8] = 286331153;
		classTable[9] = 286331153;
		classTable[10] = 286331153;
		classTable[11] = 286331153;
		classTable[12] = 286331153;
		classTable[13] = 286331153;
		classTable[14] = 286331153;
		classTable[15] = 286331153;
		classTable[16] = 0;
		classTable[17] = 0;
		classTable[18] = 0;
		classTable[19] = 0;
		classTable[20] = 572662304;
		classTable[21] = 858923554;
		classTable[22] = 572662306;
		classTable[23] = 572662306;
		classTable[24] = 572662306;
		classTable[25] = 572662322;
		classTable[26] = 572662306;
		classTable[27] = 572662306;
		classTable[28] = 572662306;
		classTable[29] = 572662306;
		classTable[30] = 572662306;
		classTable[31] = 35791394;
		// Two state ints here against five in EucJpVerifier. Table lengths and classCount are set
		// per charset and must change together.
		stateTable = new int[2];
		stateTable[0] = 286331649;
		stateTable[1] = 1122850;
		charsetName = "EUC-KR";
		classCount = 4;
	}

	@Override
	public boolean isUcs2() {
		return false;
	}

}
