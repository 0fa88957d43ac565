package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 代码行号表属性类, 继承{@link AttributeInfo}
 * 
 */
public class LineNumberAttribute extends AttributeInfo {
	/** <code>LineNumberTable</code> */
	public static final String LINE_NUMBER_TABLE = "LineNumberTable";

	LineNumberAttribute(ConstantPool cp, int nameindex, DataInputStream in)
			throws IOException {
		super(cp, nameindex, in);
	}

    /**
     * Constructs a line-number-table attribute.
     * 
     * @param cp
     *            constant pool
     * @param bytes
     *            attribute data
     */
    private LineNumberAttribute(ConstantPool cp, byte[] bytes) {
        super(cp, LINE_NUMBER_TABLE, bytes);
    }

	/**
	 * 代码行号表属性表条目数
	 */
	public int getEntryCount() {
		// The info layout is a u2 entry count, then 4-byte entries of u2 start_pc and u2
		// line_number, so entry i starts at offset 2 + 4*i.
		return ByteCodec.readShort(data, 0);
	}

	/**
	 * 从指定条目的代码行号信息start_pc项数据中获取PC值
	 * 
	 * @param entryIndex
	 *            条目的索引值
	 */
	public int getStartPc(int entryIndex) {
		return ByteCodec.readShort(data, entryIndex * 4 + 2);
	}

	/**
	 * 从指定条目的代码行号信息line_number项数据中获取行号
	 * 
	 * @param entryIndex
	 *            条目索引
	 */
	public int getLineNumber(int entryIndex) {
		return ByteCodec.readShort(data, entryIndex * 4 + 4);
	}

	/**
	 * 按PC值搜索代码行号信息例表属性，获取对应的源文件行号
	 * 
	 * @param pcToMatch
	 *            字节码指令的PC值
	 */
	public int getLineForPc(int pcToMatch) {
		int currentEntryIndex = 0;

		int entryCount = getEntryCount();

		// Assumes entries are sorted by start_pc; it stops at the first entry starting after the
		// PC, and the one before it covers the PC.
		while (currentEntryIndex < entryCount
				&& pcToMatch >= getStartPc(currentEntryIndex)) {
			currentEntryIndex++;
		}

		// A PC before the first entry maps to the first line. With zero entries, getLineNumber(-1)
		// reads offset 0, which is the entry count itself.
		if (currentEntryIndex == 0 && entryCount > 0) {
			return getLineNumber(0);
		}

		return getLineNumber(currentEntryIndex - 1);
	}

	/**
	 * 按行号搜索行号信息列表，获取对应指令PC，多个相同行号时取第一个，找不到返回-1
	 * 
	 * @param lineToMatch
	 *            要查找的行号
	 */
	public int getPcForLine(int lineToMatch) {
		int entryCount = getEntryCount();
		for (int i = 0; i < entryCount; i++) {
			if (lineToMatch == getLineNumber(i)) {
				return getStartPc(i);
			}
		}
		return -1;
	}

	/**
	 * 查找行号最接近给定行号的条目，优先取不小于给定行号的最近行
	 */
	public LineNumberMatch findNearestEntry(int lineToMatch) {
		int bestDelta = 0;
		int bestStartPc = 0;

		int entryCount = getEntryCount();

		if (entryCount > 0) {
			bestDelta = getLineNumber(0) - lineToMatch;
			bestStartPc = getStartPc(0);
		}

		for (int i = 1; i < entryCount; i++) {
			int delta = getLineNumber(i) - lineToMatch;

			// Prefers the smallest non-negative delta (the nearest line at or after the target).
			// Only when none exist does it take the largest negative one (the nearest line
			// before). Example: target 10, lines 8 and 12 pick 12.
			if ((delta < 0 && delta > bestDelta)
					|| (delta >= 0 && (delta < bestDelta || bestDelta < 0))) {
				bestDelta = delta;
				bestStartPc = getStartPc(i);
			}
		}

		LineNumberMatch match = new LineNumberMatch();

		match.startPc = bestStartPc;
		// With zero entries bestDelta stays 0, so the result echoes the target line with start PC
		// 0.
		match.lineNumber = (lineToMatch + bestDelta);

		return match;
	}

	/**
	 * Creates a copy of the attribute.
	 * 
	 * @param dest
	 *            destination constant pool
	 * @param classNameMap
	 *            map of class names
	 */
	@Override
	public AttributeInfo copy(ConstantPool dest, Map classNameMap) {
		// Copies the bytes so that shiftPcs on the copy does not change this attribute's table.
		byte[] newInfo = data;
        int length = newInfo.length;
        byte[] copyInfo = new byte[length];
        for (int i = 0; i < length; ++i) {
            copyInfo[i] = newInfo[i];
        }
		
		return new LineNumberAttribute(dest, copyInfo);
	}

	/**
	 * Shifts the PCs after a certain index.
	 * 
	 * @param spc
	 *            the least PC which will be shifted
	 * @param offset
	 *            the offset by which the pc will be shifted, may be negative
	 * @param inclusive
	 *            whether a PC equal to spc is shifted too
	 */
	void shiftPcs(int spc, int offset, boolean inclusive) {
		int entryCount = getEntryCount();
		for (int i = 0; i < entryCount; i++) {
			int oldpc = ByteCodec.readShort(data, 2 + i * 4);
			// Only start_pc is shifted; line numbers stay the same. Results must still fit in u2.
			if (oldpc > spc || (inclusive && oldpc == spc)) {
				ByteCodec.writeShort(oldpc + offset, data, 2 + i * 4);
			}
		}
	}

	/**
	 * Contains the information about a matched line number entry.
	 */
	public static class LineNumberMatch {
		/**
		 * The startPc of the matched entry
		 */
		public int startPc;

		/**
		 * The real line number.
		 */
		public int lineNumber;
	}
}
